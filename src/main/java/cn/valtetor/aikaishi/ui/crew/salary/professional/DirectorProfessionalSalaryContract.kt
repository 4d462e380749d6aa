/*
 * Declares the two roles of the professional actor settlement screen. The presenter is started
 * with a requirement id and a numeric user number. The view supplies a lifecycle provider and
 * receives identity info, salary info and the subsidy visibility flag.
 */
package cn.valtetor.aikaishi.ui.crew.salary.professional

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorProfessionalSalaryContract {
    interface View: BaseView {
        /**
         * The presenter binds its requests to this provider until DESTROY.
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showBasicInfo(model: IdentityInfo)

        fun salaryInfo(model: ActorSettle)

        fun showSubsidy(isShow: Boolean)
    }

    interface Presenter: BasePresenter<View> {
        fun getInfo(requireId: String, userNo: Int)
    }
}
