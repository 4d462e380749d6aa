/*
 * Declares the view and presenter contract for the actor sign screen. The presenter takes cancel,
 * role lookup, leader info and finish-work requests, while the view receives page layouts, cancel
 * results and leader info, and it also exposes a lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ActorSignContract {

    interface View : BaseView{
        fun showTemporary()
        fun showProfessional()
        fun cancelSuccess()
        fun getProvide() : LifecycleProvider<ActivityEvent>
        fun showLeaderInfo(model : LeaderByActor)
    }

    interface Presenter : BasePresenter<View>{
        fun cancelApply(requireId : String)
        fun getRoleType()
        fun getLeaderInfo(requireId: String)
        fun applyWrapUp(orderId: String)
    }
}
