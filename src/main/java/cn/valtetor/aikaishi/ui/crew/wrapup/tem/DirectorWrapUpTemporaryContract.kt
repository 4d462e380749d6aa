/*
 * Pairs the wrap-up activity, which implements View, with a presenter that gets the intent values
 * through init. The presenter answers the apply button and the finish-apply status request by
 * calling showApply, showMsg and goApply. lifecycleProvider exposes the activity's lifecycle
 * events so that RxLifecycle streams can be bound to them.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorWrapUpTemporaryContract {

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String, leadNo: Int, allNum: Int)

        /**
         * 申请收工按钮
         */
        fun enterApply()

        /**
         * 拉取申请状态
         */
        fun getFinishApply()
    }

    interface View : BaseView {
        fun showMsg(model: IdentityInfo)
        fun showApply(isShow: Boolean)
        fun goApply(b: Bundle)
        fun lifecycleProvider(): LifecycleProvider<ActivityEvent>
    }
}
