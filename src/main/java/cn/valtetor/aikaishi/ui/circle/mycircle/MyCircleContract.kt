/*
 * Declares the circle-list view and presenter interfaces. The presenter's init, refreshData and
 * loadMore calls produce results the view receives through refresh (replace), loadMore (append),
 * hideRefresh and showEmpty.
 */
package cn.valtetor.aikaishi.ui.circle.mycircle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.Circle

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class MyCircleContract {

    interface View : BaseView {
        fun getLifecycleProvide(): LifecycleProvider<ActivityEvent>
        fun refresh(model: ArrayList<Circle>)
        fun loadMore(model: ArrayList<Circle>)
        fun hideRefresh()
        fun showEmpty(isEmpty: Boolean)
    }

    interface Presenter : BasePresenter<View> {
       fun init()
        fun refreshData()
        fun loadMore()
    }
}
