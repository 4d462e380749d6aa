/*
 * Declares the presenter and view roles for binding or unbinding a card. The presenter issues the
 * bind, unbind and SMS-code requests, and the view receives success messages, tips and a lifecycle
 * provider.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcardbind

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class BankCardBindContract {
    interface Presenter : BasePresenter<View> {
        fun bindBankCard(name:String,bankname:String,cardnum:String,userNo:Int)
        fun deleteBankCard(code:String,phone:String,user_no:Int)
        fun getPassCode(phone: String)
    }

    interface View : BaseView {
        fun onSuccess(message:String)
        fun onCodeSuccess(message:String)
        val provide: LifecycleProvider<ActivityEvent>
    }
}
