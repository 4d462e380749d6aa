/*
 * Declares the view and presenter pair for showing the already confirmed applicant of a
 * requirement. The view either shows one applicant's data or hides that area when there is none.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.hasconfirm

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus

/**
 * 已选主演展示
 */

class ActorHasConfirmedContract {

    interface View: BaseFragmentView {
        /**
         * 展示
         */
        fun showMessage(model: ActorApplyListByStatus)

        /**
         * 没有已选对象，直接隐藏
         */
        fun hideMessage()
    }

    interface Presenter: BasePresenter<View> {
        /**
         * 获取已确认
         */
        fun getConfirmMessage(requireId: String)
    }
}
