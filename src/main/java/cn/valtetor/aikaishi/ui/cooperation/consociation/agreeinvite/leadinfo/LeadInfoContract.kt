/*
 * Pairs a view that renders one LeaderByActor with a presenter that fetches it by a require id.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.agreeinvite.leadinfo

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor

class LeadInfoContract {
    interface View : BaseFragmentView {
        fun showLeadInfo(model: LeaderByActor)
    }

    interface Presenter : BasePresenter<View> {
        fun getLeadInfo(requireId: String)
    }
}
