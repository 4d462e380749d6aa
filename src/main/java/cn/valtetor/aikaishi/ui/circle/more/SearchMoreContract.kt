/*
 * Defines how the "more results" screen and its presenter talk to each other. The view supplies
 * its lifecycle, renders group or theme lists and opens the next screen. The presenter runs the
 * searches and resolves clicks. init is the entry point, and search chooses between searchGroup
 * and searchTheme from the tag that init stored.
 */
package cn.valtetor.aikaishi.ui.circle.more

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.circle.search.GroupModel
import cn.valtetor.aikaishi.ui.circle.search.ThemeModel

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class SearchMoreContract {
    interface View : BaseView{
        /**
         * The returned lifecycle lets requests be cancelled when the activity is destroyed.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun enterHasJoin(b: Bundle)
        fun enterNotJoin(b: Bundle)
        fun showThemeList(model: MutableList<ThemeModel>, keyWord: String)
        fun showGroupList(model: MutableList<GroupModel>, keyWord: String)

    }
    interface Presenter : BasePresenter<View>{
        /**
         * 从其他页面跳转过来，做的一些初始化操作
         */
        fun init(keyWord: String, tag: Int)
        /**
         * 按列表类型搜索圈子或者主题
         */
        fun search(keyWord: String)
        /**
         * 更多圈子列表搜索
         */
        fun searchGroup(keyWord: String)

        /**
         * 更多主题列表搜索
         */
        fun searchTheme(keyWord: String)
        /**
         * position indexes the list from the most recent successful search.
         */
        fun joinTheme(position: Int)
        fun joinGroup(position: Int)
    }
}
