/*
 * Pairs the settle screen's view and presenter interfaces. The presenter fetches the list and
 * submits the application, while the view renders results, opens the subsidy screen and finishes
 * on success.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import org.json.JSONArray

class LeaderSettleMultipleContract {

    interface View : BaseView {

        val provide: LifecycleProvider<ActivityEvent>

        fun showSettleInfo(list: List<GoSettle>)

        /**
         * The list holds per-row salaries, indexed in the same order as the rows passed to
         * showSettleInfo.
         */
        fun showSam(basicSalary: Int, leaderSalary: Int, list: List<Float>)

        fun goSubsidyList(b: Bundle, position: Int)

        fun applySuccess()
    }

    interface Presenter : BasePresenter<View> {

        fun getSettleList(requireId: String, crewId: String)

        fun getLeaderApplyInfo()

        fun getSubsidyList(position: Int)

        /**
         * The map is keyed by row position, with each value holding that row's subsidy array.
         */
        fun commitApply(map: HashMap<Int, JSONArray>)
    }
}
