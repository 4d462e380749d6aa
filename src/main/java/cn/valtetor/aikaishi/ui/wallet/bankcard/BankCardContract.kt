/*
 * Pairs the bank card screen with its presenter. The presenter fetches by user number, and the
 * view receives a card, an error text or a no-data signal, and also supplies a lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcard

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class BankCardContract {

    interface Presenter : BasePresenter<View>{
        fun getBankCardData(userNo: Int)
        fun initBaseData()
    }

    interface View : BaseView {
        val provide: LifecycleProvider<ActivityEvent>
        fun initCard(card: BankCardInfo?)
        fun onError(error:String)
        fun onNone()
    }

}
