/*
 * Pairs this screen's view and presenter. The presenter loads a requirement by id and applies with
 * a crew id and a row position. The view shows the requirement, the leader list and success, and
 * supplies its activity lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.crew.apply.tem

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class TemporaryApplyContract {

    interface View : BaseView {
        fun getLifecycleProvide(): LifecycleProvider<ActivityEvent>
        fun showActorRequireInfo(model: ActorRequireInfo)
        fun showLeaderListByUserNo(model: ArrayList<LeaderListByUserNo>)
        fun applySuccess()
    }

    interface Presenter : BasePresenter<View> {
        fun getActorRequireInfo(requireId: String)
        fun apply(crewId: String, position: Int)
    }

}
