/*
 * Presenter and view contracts for the recommendation activity. Neither declares methods of its
 * own.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

object RecommendProfessionalContract {
    interface Presenter : BasePresenter<View> {
    }
    interface View : BaseView{
    }
}
