/*
 * Declares the two sides of the leader subsidy screen. The presenter fetches actor orders and the
 * recruit count and pushes them to the View. setSubsidy packs one row into a Bundle that
 * goSetSubsidy hands back with that row's position.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrder

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeaderSubsidyActorContract {

    interface View : BaseView {
        fun showActorList(list: List<ActorOrder>)
        fun leaderInfo(avatar: String, nickname: String, location: String, age: Int, sex: Int, userNo: Int)
        fun showRecruitCount(count: Int)
        fun goSetSubsidy(b: Bundle, position: Int)
        /**
         * The presenter binds its requests to this provider until the DESTROY event.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun getActorOrderList(requireId: String)
        fun setSubsidy(position: Int)
    }
}
