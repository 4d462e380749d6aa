/*
 * Defines the MVP contract for the settlement screen. The presenter loads settlement info and
 * submits the application, while the view supplies its lifecycle, shows the loaded info and reacts
 * to a successful submission.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.single

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.io.UnsupportedEncodingException

class LeaderSettleSingleContract {

    interface Presenter : BasePresenter<View>{

        fun getLeadApplySettle(requireId:String, listSize:String)

        /**
         * The activity catches this exception around its call.
         */
        @Throws(UnsupportedEncodingException::class)
        fun commitApply(subsidyList:String, actors:List<ActorListByStatus>)
    }

    interface View : BaseView{

        fun getProvide():LifecycleProvider<ActivityEvent>

        fun showApplyInfo(model:LeadApplyInfo)

        fun applySuccess()
    }
}
