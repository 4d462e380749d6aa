/*
 * Defines the MVP contract for the recruiting screen. The presenter is started with a require id
 * and acts on list positions: operation takes state 1 for confirm and 2 for refuse, as the
 * activity uses them. The view receives the applicant and completed lists, plus a bundle for
 * opening a person's info.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeadContinueContract {
    interface View : BaseView {
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun enterPersonInfo(b: Bundle)
        fun applyData(model: MutableList<ActorApplyListByStatus>)
        fun completeData(model: MutableList<ActorApplyListByStatus>)
    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String)
        fun getComplete()
        fun getApply()
        fun goCompleteInfo(position: Int)
        fun goApplyInfo(position: Int)
        fun operation(position: Int, state: Int)
    }
}
