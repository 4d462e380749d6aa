/*
 * Declares the two interfaces through which AuditAvoidActivity and AuditAvoidPresenter
 * communicate. The presenter handles list loading, deletion and detail navigation by row position.
 * The view supplies its lifecycle and displays the results.
 */
package cn.valtetor.aikaishi.ui.audit

import android.os.Bundle
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class AuditAvoidContract {

    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showMsg(model: List<FreeExamine>)

        /**
         * Receives a Bundle that the presenter has already filled with the selected user's number.
         */
        fun goDetail(b: Bundle)
    }

    interface Presenter : BasePresenter<AuditAvoidContract.View> {
        /**
         * 获取列表
         */
        fun getList()

        /**
         * 删除 免费试镜记录
         * @param position Int
         */
        fun delete(position: Int)

        /**
         * 进入用户详情
         * @param position Int
         */
        fun goDetail(position: Int)
    }
}
