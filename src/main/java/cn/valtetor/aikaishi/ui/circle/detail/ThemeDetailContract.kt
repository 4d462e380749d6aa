/*
 * Ties the detail screen to its presenter. The presenter takes the lifecycle provider from the
 * view to bind its requests. It then returns a refreshed ThemeInfo through showThemeInfo.
 */
package cn.valtetor.aikaishi.ui.circle.detail

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ThemeDetailContract {
    interface View : BaseView {
        fun showThemeInfo(model: ThemeInfo)
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun refreshTheme(groupId:String,themeId:String)
    }
}
