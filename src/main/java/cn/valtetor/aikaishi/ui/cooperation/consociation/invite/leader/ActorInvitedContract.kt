/*
 * Declares what the invite screen's view and presenter provide to each other. The presenter loads
 * users who can be invited, opens a user's details by row position and sends invitations for a
 * requirement. The view shows the loaded data, navigates with a bundle and reports when an
 * invitation succeeds.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.publish.EvenPlay
import cn.valtetor.aikaishi.ui.publish.EvenPlayActor

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ActorInvitedContract  {

    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showMessage(model: List<GroupUser>)

        fun showLianxi(model: List<EvenPlayActor>)

        fun showLianxiDate(model: EvenPlay)

        fun enterInfo(b: Bundle)

        fun inviteSucceed()
    }

    interface Presenter : BasePresenter<View> {

        fun getInviteList()

        fun getLianxiList(crewId: String, keyword: String?)

        fun getLianxiDateList(crewId: String, actor_user_no: Int)

        /**
         * position is the index of the tapped row in the displayed list.
         */
        fun enterDetail(position: Int)

        /**
         * list holds the row positions of the chosen users, in ascending order as the activity
         * sends them.
         */
        fun invite(requireId: String, list: List<Int>)

    }


}
