/*
 * Pairs the invite screen's view callbacks with presenter actions: the presenter loads the invite
 * and sends accept or refuse, and the view renders each outcome.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * 描述：领队/教授接受邀请/回复邀请信息
 */
class AgreeInviteContract {
    interface View : BaseView {
        /**
         * Hands the presenter the activity's RxLifecycle provider, read in initData.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showInviteInfo(model: LeadApplyInfo)

        fun showConfirmBtn(isShow: Boolean)

        fun showAgreeInvite()

        fun response()
    }

    interface Presenter : BasePresenter<View> {

        fun confirm()

        fun refuse()

        fun getInviteData(requireId: String)
    }
}
