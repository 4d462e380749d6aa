/*
 * Declares the view callbacks for a loaded or empty actor list and the presenter request that
 * fetches actors by requirement id and status.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.temporary

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

class LeaderUnderwayTemporaryContract {
    interface View: BaseFragmentView {
        fun addData(list: MutableList<ActorListByStatus>)

        fun isEmpty(isEmpty: Boolean)
    }

    interface Presenter: BasePresenter<View> {
        fun getActorList(requireId: String, status: Int)
    }
}
