/*
 * Declares the contract between the wrap-up state list fragment and its presenter. The presenter
 * is started with a requirement id, a lead number and a state, and the view supplies the fragment
 * lifecycle and receives the fetched rows.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem.state

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

class WrapStateContract {
    interface Presenter : BasePresenter<View> {
        fun init(requireId: String, leadNo: Int, state: Int)
    }

    interface View : BaseFragmentView {
        val lifecycleProvide: LifecycleProvider<FragmentEvent>
        fun showMsg(model: MutableList<ActorListByStatus>)
    }
}
