/*
 * Declares the crew cooperation list roles: the presenter loads the list, and the view shows its
 * rows and decides whether the header bar is displayed.
 */
package cn.valtetor.aikaishi.ui.main.cooperate

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrew

@Suppress("all")
class CrewCooperateContract {
    interface View : BaseFragmentView {
        /**
         * 显示剧本列表
         */
        fun showCrewList(list: List<CooperationCrew>)

        /**
         * 显示顶部
         */
        fun showCrewTop(isShow: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 获取剧本列表
         */
        fun getCrewList()
    }
}
