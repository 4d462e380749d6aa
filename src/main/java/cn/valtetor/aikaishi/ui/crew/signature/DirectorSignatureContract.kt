/*
 * Defines the director-signature MVP pair: the presenter fetches a settle list by requireId for
 * showSettleList and handles goSettle, while the view exposes an activity LifecycleProvider that
 * binds the presenter's requests.
 */
package cn.valtetor.aikaishi.ui.crew.signature

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettle

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorSignatureContract {

    interface View: BaseView{
        fun showSettleList(list:List<LeadSettle>)
        fun settleSucceed()
        val provide: LifecycleProvider<ActivityEvent>
    }
    interface Presenter: BasePresenter<View>{
        fun getSettleList(requireId:String)
        fun goSettle(requireId:String,mLead_user_no: String,crewId:String,path:String)
    }

}
