/*
 * Defines the view and presenter interfaces for a screen that lists leader applications for one
 * requirement and lets the user accept or refuse each one by its list position.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.apply

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader

class DirectorRecruitApplyContract {
    interface View : BaseView {
        fun showApplyList(list: List<CooperationLeader>)

        fun showApplyTop(isShow: Boolean)

        fun onRefresh()

        fun onFail()
    }

    interface Presenter : BasePresenter<View> {
        fun getApplyList(requireId: String)

        fun confirmApply(position: Int)

        fun refuseApply(position: Int)
    }
}
