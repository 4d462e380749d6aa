/*
 * Declares empty View and Presenter interfaces that pair the temporary recruit screen with its
 * presenter.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.tem

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class DirectorRecruitTemporaryContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }

}
