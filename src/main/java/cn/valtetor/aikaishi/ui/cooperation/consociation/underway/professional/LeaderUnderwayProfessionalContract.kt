/*
 * Declares what one actor card and its presenter exchange: the presenter fetches actors by require
 * id and status, and the view shows one actor and toggles its status area.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.professional

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

class LeaderUnderwayProfessionalContract {

    interface Presenter : BasePresenter<View> {
        fun getActorList(requireId : String,status : Int)
    }

    interface View : BaseFragmentView {
        fun showMessage(model: ActorListByStatus)
        fun showInfo(canShow: Boolean)
    }
}
