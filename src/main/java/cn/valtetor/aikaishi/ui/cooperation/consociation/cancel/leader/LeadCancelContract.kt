/*
 * Contract for the lead-cancel screen: the view shows apply info, reports cancel success and
 * exposes its lifecycle.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeadCancelContract {
    interface View : BaseView {
        //显示申请信息
        fun showApplyInfo(model: LeadApplyInfo)

        //取消成功
        fun cancelSucceed()

        /**
         * Gives the presenter the activity lifecycle to bind its requests to.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {

        //初始化
        fun init(requireId: String)

        //获取申请信息
        fun getApplyInfo()

        //取消申请
        fun cancel()
    }
}
