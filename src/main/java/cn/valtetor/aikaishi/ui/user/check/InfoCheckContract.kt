/*
 * Pairs a view and a presenter interface for one screen: the presenter fetches data for the user
 * number given to init and sends results back through the view's show methods.
 */
package cn.valtetor.aikaishi.ui.user.check

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class InfoCheckContract {
    interface View : BaseView {
        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showBasicInfo(model: IdentityInfo)

        /**
         * Receives the score counts, with satisfy passed in as positive.
         */
        fun showEvaluateDialog(positive: Int, negative: Int)

        fun showAvoidButton()
    }

    interface Presenter : BasePresenter<View> {
        fun init(userNo: Int)

        fun addFree()

        fun getEvaluate()
    }
}
