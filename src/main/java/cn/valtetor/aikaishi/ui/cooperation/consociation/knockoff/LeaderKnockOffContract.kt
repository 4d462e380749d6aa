/*
 * Defines the two sides of the leader wrap-up screen. The presenter receives the actor list
 * through init and later submits it with wrapUp, while the view supplies its lifecycle provider
 * and receives the header profile, the success callback or a tip.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeaderKnockOffContract {


    interface View : BaseView {

        fun getProvide() : LifecycleProvider<ActivityEvent>


        fun applySucceed()

        fun showPersonalInfo(avatar: String,
                             nickname: String,
                             location: String,
                             age : Int,
                             sex :Int,
                             userNo: Int)


    }

    interface Presenter :BasePresenter<View>{
        fun init(list : List<ActorListByStatus>)

        fun wrapUp()


    }
}
