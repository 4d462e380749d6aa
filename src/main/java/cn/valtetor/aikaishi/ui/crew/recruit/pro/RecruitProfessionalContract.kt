/*
 * Declares the view and presenter pair for the professional recruit screen, which has a leader
 * section and an actor section. The presenter starts with init(requestId). It takes row positions
 * from the adapters' click callbacks for confirm, refuse and detail actions, and drives the view
 * to show or hide each list and its header. The view exposes an RxLifecycle provider keyed to
 * activity events, so streams can be bound to the activity's lifetime.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.os.Bundle
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class RecruitProfessionalContract {
    interface View : BaseView {
        val lifecycleProvide: LifecycleProvider<ActivityEvent>

        fun enterPersonInfo(info: Bundle)

        /*领队状态相关*/
        fun showApplyLeaderList(model: ArrayList<CooperationLeader>)

        fun showApplyLeaderHead()

        fun hideApplyLeaderHead()

        fun showCompleteLeaderList(model: ArrayList<CooperationLeader>)

        /**
         * Receives a count for the completed-leaders header.
         */
        fun showCompleteLeadHead(count: Int)

        fun hideCompleteLeadHead()

        fun enterCompleteLead(info: Bundle)

        /*演员状态相关*/
        fun showApplyProfessionalList(model: ArrayList<ActorApplyListByStatus>)

        fun showApplyActorHead()

        fun hideApplyActorHead()

        fun showCompleteActorList(model: ArrayList<ActorApplyListByStatus>)
        /**
         * Receives the signed count shown in the completed-actors header.
         */
        fun addCompleteHead(signCount: Int)
        fun confirmActor()
        fun hideConfirmActor()

    }

    interface Presenter : BasePresenter<View> {

        fun init(requestId: String)

        /*领队相关操作*/
        fun enterApplyLead(position: Int)

        fun confirmLeader(position: Int)

        fun refuseLeader(position: Int)

        fun leadCompleteClick(position: Int)

        fun enterCompleteLead(position: Int)

        /*演员相关操作*/
        fun enterApplyActor(position: Int)

        fun confirmActor(position: Int)

        fun refuseActor(position: Int)

        fun enterCompleteActor()

        fun showInfo(info: ActorRequireInfo)
        fun cancelTheUser()
    }
}
