/*
 * Declares the director role screen's presenter, which loads a requirement by id and cancels
 * recruiting, and its view, which shows temporary or professional info, hides the salary and
 * confirms the cancel.
 */
package cn.valtetor.aikaishi.ui.information.role.director

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo

class DirectorRoleContract {

    interface Presenter : BasePresenter<View> {
        fun showRoleInfo(requireId: String)
        fun cancelRecruit()
    }

    interface View : BaseView {
        fun showTemInfo(model: ActorRequireInfo)
        fun showProInfo(model: ActorRequireInfo)
        fun hideSalary()
        fun cancelSucceed()
    }
}
