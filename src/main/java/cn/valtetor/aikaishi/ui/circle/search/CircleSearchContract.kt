/*
 * Defines the contract between the circle search screen and its presenter. The View shows history
 * and results and opens the next screens with Bundles built by the presenter. The Presenter loads
 * the initial data, runs searches and resolves clicked row positions into those navigation calls.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CircleSearchContract {

    interface View : BaseView {
        /**
         * Exposes the activity's lifecycle to RxLifecycle so that presenter streams can be bound
         * to activity events.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun showHistory(model: List<String>)
        fun showThemeList(model: List<ThemeModel>, keyWord: String)
        fun showGroupList(model: List<GroupModel>, keyWord: String)
        fun searchSucceed(keyWord: String)
        fun enterHasJoin(b: Bundle)
        fun enterNotJoin(b: Bundle)
        fun enterTheme(b: Bundle)
    }

    interface Presenter : BasePresenter<View> {
        fun init()
        fun getSearch(keyWord: String)
        /**
         * The position indexes the last theme list passed to showThemeList.
         */
        fun joinTheme(position: Int)
        fun joinGroup(position: Int)
    }
}
