/*
 * Declares the calls between the circle member screen and its presenter. The view receives member
 * lists, removals and a bundle for opening a profile. The presenter loads members, removes them
 * and looks them up by position.
 */
package cn.valtetor.aikaishi.ui.circle.member

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CircleMemberContract {

    interface View : BaseView {

        val provide: LifecycleProvider<ActivityEvent>

        fun showMember(model: MutableList<UserList> )

        fun removeMember(position: Int)

        fun personalInfo(b: Bundle)
    }

    interface Presenter : BasePresenter<View> {
        fun init(groupId: String)
        fun onRefresh()
        fun delete(position: Int)
        fun delete(position: Int, userNo: Int)
        fun lookPersonalInfo(position: Int)

    }


}
