/*
 * Contract between the circle create/edit screen and its presenter. The View supplies a lifecycle
 * provider and receives success callbacks. The Presenter starts work with init and sends create or
 * update requests; only create takes a group type.
 */
package cn.valtetor.aikaishi.ui.circle.create

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CircleCreateContract {

    interface View : BaseView {
        fun getProvide() : LifecycleProvider<ActivityEvent>
        fun showButton()
        fun saveSucced(groupTitle: String, groupImage: String, groupAbout: String)
        fun createSucced()
    }

    interface Presenter : BasePresenter<View> {
        fun init()
        fun createGroup(groupTitle: String, groupImage: String, groupAbout: String, groupType: Int)
        fun updateGroup(groupId: String, groupTitle: String, groupImage: String, groupAbout: String)
    }
}
