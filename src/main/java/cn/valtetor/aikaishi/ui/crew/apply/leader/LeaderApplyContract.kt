/*
 * Declares both sides of the leader application screen. The view shows requirement details and
 * prefilled contacts and reacts to a successful application. The presenter loads a requirement and
 * submits the application.
 */
package cn.valtetor.aikaishi.ui.crew.apply.leader

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * 带组长申请页契约类
 */
class LeaderApplyContract {
    interface View : BaseView {
        fun getLifecycleProvide(): LifecycleProvider<ActivityEvent>
        fun showLeaderInfo(phone: String, name: String)
        fun showActorTemporaryInfo(model: ActorRequireInfo)
        fun showActorProfessionalInfo(model: ActorRequireInfo)
        fun applySuccess()
    }

    interface Presenter : BasePresenter<View> {
        fun getActorRequireInfo(requireId: String, type: Int)
        /**
         * peopleNum and proportional receive the parsed count and commission rate from the
         * activity's checked form.
         */
        fun leaderApply(peopleNum: Int, proportional: Int, contacts_name: String, contacts_phone: String, crew_id: String)
    }
}
