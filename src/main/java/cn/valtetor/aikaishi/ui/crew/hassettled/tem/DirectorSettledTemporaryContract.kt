/*
 * Defines the contract between the screen and the presenter for the temporary-settlement list. The
 * presenter fetches the list by requirement id, and the view receives both the list and a header
 * row with the computed total salary.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.tem

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettle

class DirectorSettledTemporaryContract {
    interface View : BaseView {
        /**
         * 通告标题布局
         */
        fun addHeader(model: TemporarySettle,salary:Int)

        /**
         * 需求解散——显示通告列表
         */
        fun showSettleList(list: List<TemporarySettle>)

    }

    interface Presenter : BasePresenter<View> {

        /**
         * 获取需求解散——通告列表
         */
        fun getSettle(requireId: String)
    }

}
