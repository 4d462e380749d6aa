/*
 * Defines the view and presenter contract for the subsidy explanation screen: the presenter
 * receives getActorInfo with a requirement id and user number, then reports back through the
 * view's two show methods.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeaderSubsidyExplainContract {
    interface View : BaseView {
        /**
         * 显示演员的报名、签到和收工时间
         */
        fun showActorInfo(model : ActorSignInfo)

        /**
         * 显示该需求的负责人
         */
        fun showLeaderName(nickname : String)

        fun getProvide(): LifecycleProvider<ActivityEvent>
    }
    interface Presenter : BasePresenter<View> {
        fun getActorInfo(requireId : String, userNo : Int)
    }

}
