/*
 * Declares both sides of the group join screen. The view shows group info and themes, opens the
 * group and supplies its lifecycle. The presenter's init must run before refresh or join, since it
 * stores the ID and lifecycle they use.
 */
package cn.valtetor.aikaishi.ui.circle.groupjoin

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class GroupJoinContract  {

    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showCircleInfo(model : GroupInfo)

        fun refreshTheme(model: ArrayList<ThemeInfo>)

        fun enterGroup(b: Bundle)
    }

    interface Presenter : BasePresenter<View> {

        fun init(groupId:String)

        fun refresh()

        fun join()
    }
}
