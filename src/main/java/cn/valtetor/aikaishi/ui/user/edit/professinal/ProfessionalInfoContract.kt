/*
 * Pairs the professional-info screen's view and presenter types without adding members.
 */
package cn.valtetor.aikaishi.ui.user.edit.professinal

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter

class ProfessionalInfoContract {

    interface View : BaseFragmentView

    interface Presenter : BasePresenter<View>

}
