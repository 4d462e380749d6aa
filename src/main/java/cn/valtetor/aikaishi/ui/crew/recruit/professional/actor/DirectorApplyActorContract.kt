/*
 * Defines the actor application contract. The presenter loads applications for a requirement id
 * and confirms or refuses an actor by the clicked row's position. The view shows the list and a
 * top banner, and reacts to refresh.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional.actor

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus

class DirectorApplyActorContract {

    interface View : BaseView {
        fun showApplyList(list: List<ActorApplyListByStatus>)
        fun onRefresh()
        fun showApplyTop(isShow : Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getApplyList(requireId: String)
        fun confirmActor(position: Int)
        fun refuseActor(position: Int)
    }
}
