/*
 * Declares what the underway screen and its presenter exchange: the presenter is started with a
 * require id, and the view supplies an activity lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeaderUnderwayContract {

    interface Presenter : BasePresenter<View> {

        fun init(requireId: String)
    }

    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>
    }
}
