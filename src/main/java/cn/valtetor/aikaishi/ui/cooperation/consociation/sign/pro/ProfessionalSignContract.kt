/*
 * Defines how the professional sign fragment and its presenter interact: the presenter fetches one
 * actor's record by require id and status, and the view shows it and toggles visibility.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.pro

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

class ProfessionalSignContract {

    interface View : BaseFragmentView {
        fun showInfo(canShow: Boolean)
        fun showMessage(model: ActorListByStatus)
    }

    interface Presenter : BasePresenter<View> {
        fun getStateInfo(requireId: String, status: Int)
    }

}
