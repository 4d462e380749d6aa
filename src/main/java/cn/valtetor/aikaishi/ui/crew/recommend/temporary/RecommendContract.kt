/*
 * Sets the MVP contract for the recommendation screen: the view renders the leader header, both
 * lists and their section headers, and exposes its lifecycle, while the presenter takes the
 * starting ids, removals by position and confirmations.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.temporary

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class RecommendContract {

    interface View: BaseView {

        /**
         * Gives the presenter the activity's lifecycle events so its Rx streams can be bound to
         * them.
         */
        fun getLifecycleProvide(): LifecycleProvider<ActivityEvent>

        fun showLeaderMsg(model: IdentityInfo)

        fun showConfirmList(model: ArrayList<ActorApplyListByStatus>)

        fun showApplyList(model: ArrayList<ActorApplyListByStatus>)

        fun showConfirmHead()

        fun hideConfirmHead()

        fun showApplyHead()

        fun hideApplyHead()
    }

    interface Presenter: BasePresenter<View> {

        fun init(requireId: String, userNo: String)

        fun cancel(position: Int)

        fun confirm(list: List<Int>)

        fun confirmSelect(list: List<ActorApplyListByStatus>)
    }
}
