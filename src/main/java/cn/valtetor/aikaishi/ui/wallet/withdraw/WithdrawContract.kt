/*
 * Defines the MVP pair for withdrawal. The presenter fetches the bound card and submits
 * withdrawals. The view receives the card, the submit status, errors or the no-card case, and
 * supplies a lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardInfo

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class WithdrawContract {
    interface View : BaseView {
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun initCard(card :BankCardInfo?)
        fun goNext(status:String)
        fun onError(error: String)
        fun onNone()
    }

    interface Presenter : BasePresenter<View> {
        fun getMoney(money:String,mUserNo:Int)
        fun getBankCardData(userNo:Int)

    }



}
