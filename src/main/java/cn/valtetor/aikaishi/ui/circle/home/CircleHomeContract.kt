/*
 * Declares the calls between the circle home screen and its presenter: after init with a group id,
 * the presenter pushes group info, crew visibility, a crew bundle and theme lists that either
 * replace (refreshTheme) or extend (loadMore) the shown list.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.os.Bundle
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CircleHomeContract {

    interface Presenter : BasePresenter<View> {
        fun init(groupId: String)
        fun refresh()
        fun loadMore()
        fun getCrewId()
    }

    interface View : BaseView {
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun showCircleInfo(model: GroupInfo, isOwner: Boolean, userNO: Int)
        fun showCrewInfo(isShow: Boolean)
        fun enterCrew(b: Bundle)
        fun refreshTheme(model: ArrayList<ThemeInfo>)
        fun loadMore(model: ArrayList<ThemeInfo>)
    }
}
