/*
 * Declares what the settlement screen needs. The presenter loads a settle list and submits a
 * settlement with signature images; the view receives the list, the summed count and salary, and a
 * success callback.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleListSettle

class DirectorSettleContract {
    interface View : BaseView{
        fun showSettleList(list: MutableList<SettleListSettle>)
        fun showSalary(count: Int, salary: Double)
        fun settleSuccess(salary: Int)
    }

    interface Presenter : BasePresenter<View>{
        /**
         * 获取结算列表
         */
        fun getSettleList(requireId: String, phone: String, type: Int)

        /**
         * 去结算
         * @param list 签名
         */
        fun goSettle(mCrewId: String, mLead_user_no: String, list: List<String>, onLine: String, requireId: String)
    }
}
