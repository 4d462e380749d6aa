/*
 * Pairs the view and presenter interfaces for the professional application screen.
 */
package cn.valtetor.aikaishi.ui.crew.apply.pro

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

class ProfessionalApplyContract {
    interface View : BaseView {
        val lifecycleProvider: LifecycleProvider<ActivityEvent>
        fun applySuccess()
        fun showLeaderListByUserNo(model: ArrayList<LeaderListByUserNo>)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * position is the selected leader index, or -1 when no leader is picked.
         */
        fun apply(crewId: String, position: Int)
        /**
         * Takes a Boolean mode flag, where the leader presenter takes an Int type.
         */
        fun getActorRequireInfo(requireId: String, isProfessional: Boolean)
    }
}
