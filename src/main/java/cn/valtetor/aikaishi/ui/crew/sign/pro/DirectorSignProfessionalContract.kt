/*
 * Defines the two sides of the signing progress screen: the View that the presenter drives and the
 * Presenter that the activity calls into.
 */
package cn.valtetor.aikaishi.ui.crew.sign.pro

import android.os.Bundle
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorSignProfessionalContract {
    interface View : BaseView {
        /**
         * Lets the presenter tie its work to the activity's lifecycle events.
         */
        val lifecycleProvide: LifecycleProvider<ActivityEvent>
        fun enterWrapUp(b: Bundle)
        fun showFinishApply()
        fun hideFinishApply()
    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String)
        fun wrapUp()
        fun finishApply()
        fun showInfo(info: ActorRequireInfo)
    }
}
