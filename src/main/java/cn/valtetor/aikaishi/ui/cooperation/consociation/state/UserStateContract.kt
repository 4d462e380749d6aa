package cn.valtetor.aikaishi.ui.cooperation.consociation.state

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrewSchedule

/**
 * @explain 合作方信息的契约类
 */
class UserStateContract {
    interface View : BaseFragmentView {
        /**
         * Called by the presenter with the role type that the adapter receives as roleType.
         */
        fun showRole(type:Int)

        fun enterApplyCancel(b: Bundle)

        fun enterLeadCancel(b: Bundle)

        fun enterInvite(b: Bundle)

        fun enterRecommend(b: Bundle)

        fun enterSign(b: Bundle)

        fun enterComplete(b: Bundle)

        fun enterTemporaryList(b: Bundle)

        fun enterLeadRecruit(b: Bundle)

        fun enterProfessionalContinue(b: Bundle)
    }

    /**
     * Each enterXxx call receives the Bundle for the screen it opens.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Receives the rows plus the two salaries read from the fragment arguments.
         */
        fun init(list: List<CooperationCrewSchedule>, leaderSalary: Int, temSalary: Int)

        /**
         * Replaces the rows with those the fragment shows after a refresh.
         */
        fun refresh(list: List<CooperationCrewSchedule>)

        /**
         * position indexes the rows given to init, or to refresh since.
         */
        fun enterNext(position: Int)
    }
}
