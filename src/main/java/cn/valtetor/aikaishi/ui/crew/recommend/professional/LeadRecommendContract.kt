/*
 * Pairs a view and a presenter for one screen. The presenter starts from init with a requirement
 * id and a user number, then has the view show the leader's details and the confirmed and applied
 * lists, adding or removing each list's header.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.professional

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeadRecommendContract {
    interface View : BaseView {
        /**
         * 用于rxlifecycle绑定生命周期
         */
        val lifecycleProvide: LifecycleProvider<ActivityEvent>
        fun showLeaderMsg(model: IdentityInfo)
        /**
         * 展示列表
         */
        fun showConfirmList(model: ArrayList<ActorApplyListByStatus>)

        fun showApplyList(model: ArrayList<ActorApplyListByStatus>)

        fun addConfirmHeader()

        fun addApplyHeader()

        fun removeConfirmHeader()

        fun removeApplyHeader()

    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String, userNo: String)

        fun confirm(position: Int)

        /**
         * Confirms the given entries instead of one position.
         */
        fun confirm(list: List<ActorApplyListByStatus>)

        fun cancel(userNo: Int)
    }
}
