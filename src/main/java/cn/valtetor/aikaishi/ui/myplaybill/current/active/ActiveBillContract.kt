/*
 * Declares the paired view and presenter interfaces for the active bill list; the presenter
 * reports each request outcome by calling one of the view's three methods.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current.active

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class ActiveBillContract {
    interface View : BaseView {
        fun refreshData()
        fun deleteItem(position: Int)

        fun setCurrentItem(position: Int)

    }

    interface Presenter : BasePresenter<View> {
        fun deleteCrew(crewId: String, position: Int)

        fun setCurrent(crewId: String, position: Int)
        fun setComplete(crewId: String, userNo: Int)
    }
}
