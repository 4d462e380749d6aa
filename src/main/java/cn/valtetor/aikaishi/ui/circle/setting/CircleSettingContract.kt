/*
 * Defines the calls between the circle settings screen and its presenter. The presenter gets init
 * with the group, switch changes and leave requests. It answers through View methods for owner
 * status, switch state, the member list and quitting.
 */
package cn.valtetor.aikaishi.ui.circle.setting

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.ui.circle.member.UserList

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

class CircleSettingContract {
    interface View : BaseView {
        fun isOwner(isOwner: Boolean)
        fun showButton(isCheck: Boolean)
        fun changeButtonState(isCheck: Boolean)
        fun showMember(model: ArrayList<UserList>)
        fun quit()
        /**
         * Lets the presenter bind its Rx work to the activity's lifecycle events.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun setGroupType(isRecruit: Boolean)
        fun existGroup()
        fun init(groupInfo: GroupInfo)
    }
}
