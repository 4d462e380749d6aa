/*
 * Defines the contract between the leader settlement screen and its presenter. The view exposes
 * its lifecycle and renders the actor list and leader profile. The presenter loads both by
 * requirement id and user number, and takes refusals.
 */
package cn.valtetor.aikaishi.ui.crew.salary.leader

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * Description 导演长结算薪酬 契约类
 */
class DirectorLeaderSalaryContract {

    interface View : BaseView {
        /**
         * The presenter binds its network calls to this provider so they stop at DESTROY.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showActorList(list: List<ActorSettle>)

        fun showBasicInfo(model: IdentityInfo)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * ordIds may be null; the activity passes null.
         */
        fun getActorList(requireId: String, userNo: String, ordIds: String?)

        fun refuseSettle(requireId: String, userNo: Int)
    }
}
