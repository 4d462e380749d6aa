/*
 * Declares the view and presenter pair for the completion screen. The view only has to expose its
 * activity lifecycle, so Rx streams can be bound to it.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.complete

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CompleteContract {

    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>

    }

    interface Presenter : BasePresenter<View> {


    }


}
