/*
 * Contract of the circle list: the view takes whole pages, appended pages and refresh and
 * empty-state signals, and supplies a lifecycle provider, while the presenter starts, refreshes
 * and pages the list.
 */
package cn.valtetor.aikaishi.ui.circle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

class CircleListContract {
    interface View : BaseView {
        fun refresh(model: ArrayList<Circle>)
        fun loadMore(model: ArrayList<Circle>)
        fun hideRefresh()
        fun showEmpty(isEmpty: Boolean)
        fun getLifecycleProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun init()
        fun loadMore()
        fun refreshData()
    }
}
