/*
 * Contract between the wallet screen and its presenter. The view receives a CrewWallet balance and
 * a day's NewRecord list. The presenter's init and filtrate both take a crew id, and filtrate also
 * takes a date string.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

class WalletContract {
    interface View : BaseView {
        fun showRmb(model: CrewWallet)
        fun showMsg(model: ArrayList<NewRecord>)
        fun getProvide(): LifecycleProvider<ActivityEvent>
    }

    interface Presenter : BasePresenter<View> {
        fun init(crewId: String)
        fun filtrate(
                time: String, crewId: String
        )
    }
}
