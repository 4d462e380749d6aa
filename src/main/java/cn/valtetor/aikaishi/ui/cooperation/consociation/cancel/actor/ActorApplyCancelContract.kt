/*
 * Declares the view and presenter pair for the withdraw screen. The view supplies a lifecycle
 * provider and either shows leader info or closes on success. The presenter is set up with a
 * require id before it loads data or cancels.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ActorApplyCancelContract {
    interface View : BaseView {
        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showLeaderInfo(model: LeaderByActor)

        fun cancelSuccess()
    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String)

        fun getLeaderInfo()

        fun cancel()
    }
}
