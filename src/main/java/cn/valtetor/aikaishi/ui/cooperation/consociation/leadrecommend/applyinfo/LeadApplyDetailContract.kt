/*
 * Declares the view and presenter pair for the lead application detail screen. The presenter
 * fetches the application data by requirement id and passes the result to the view's showMessage.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.applyinfo

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo

/**
 * 达人申请信息界面
 */

class LeadApplyDetailContract {

    interface View: BaseFragmentView {
        /**
         * 展示数据
         */
        fun showMessage(model: LeadApplyInfo)
    }

    interface Presenter: BasePresenter<View> {
        /**
         * 获取达人申请信息，参数：需求id
         */
        fun getApplyInfo(requireId: String)
    }
}
