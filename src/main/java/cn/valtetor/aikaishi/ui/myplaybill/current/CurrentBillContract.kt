/*
 * Links the two presenter fetches to view callbacks: getCrewList feeds showActive and showComplete
 * for the first display, and refresh feeds refreshActive and refreshComplete to update fragments
 * already shown.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.main.IndexBill

class CurrentBillContract {

    interface Presenter : BasePresenter<View> {
        fun getCrewList()
        fun refresh()
    }

    interface View: BaseView {
        fun showActive(list: List<IndexBill>)
        fun showComplete(list: List<IndexBill>)
        fun refreshComplete(list: List<IndexBill>)
        fun refreshActive(list: List<IndexBill>)
    }
}
