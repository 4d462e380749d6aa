/*
 * Pairs a view that shows or hides actor and leader details with a presenter that loads them for
 * one requirement id and status.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.tem

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor

class UnderWayTemporaryContract {
    interface View : BaseFragmentView {
        fun showLeaderInfo(model: LeaderByActor)
        fun hideLeaderInfo()
        fun showActorInfo(model: ActorListByStatus)
        fun hideActorInfo()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Stores the ids that both fetch methods read, so it has to run first.
         */
        fun init(requireId: String, status: Int)
        fun getActorListByStatus()
        fun getLeaderByActorUserNo()
    }
}
