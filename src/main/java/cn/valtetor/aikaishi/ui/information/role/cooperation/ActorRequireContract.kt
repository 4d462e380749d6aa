/*
 * Declares the view and presenter for one actor requirement. The view renders either a
 * professional role or an extra, and can hide the salary.
 */
package cn.valtetor.aikaishi.ui.information.role.cooperation

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo

class ActorRequireContract {

    interface View : BaseFragmentView {
        fun professionalInfo(model: ActorRequireInfo)

        fun temporaryInfo(model : ActorRequireInfo)

        fun hideSalary()
    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId : String)

        fun getActorRequireInfo()
    }
}
