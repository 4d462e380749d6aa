/*
 * Pairs the post-detail view with its presenter. getTheme takes a group id and a theme id, and the
 * view shows the resulting ThemeInfo and supplies an activity lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.circle.theme

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ThemeJoinContract {
    interface View : BaseView {
        fun showTheme(model: ThemeInfo)
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun getTheme(groupId: String, themeId: String)
    }
}
