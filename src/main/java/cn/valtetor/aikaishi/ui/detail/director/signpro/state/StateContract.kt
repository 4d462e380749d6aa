/*
 * Declares the MVP pair for the sign-state screen. The presenter is started with init(requireId,
 * state) and answers by calling View methods that show or hide the actor header and the shoot
 * records. enterPersonInfo(position) on the presenter and enterPersonInfo(Bundle) on the view form
 * the avatar-tap path.
 */
package cn.valtetor.aikaishi.ui.detail.director.signpro.state

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorSignList

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

class StateContract {

    interface View : BaseFragmentView {

        /**
         * 获取RxLifeCycle对象
         */
        fun getLifecycleProvide(): LifecycleProvider<FragmentEvent>

        fun showActorList(model: java.util.ArrayList<ActorListByStatus>)

        fun showInfoList(model: java.util.ArrayList<ActorSignList>)

        fun showTime(time: String)

        fun hideAll()

        fun hideShootInfo()

        fun enterPersonInfo(b: Bundle)
        
    }

    interface Presenter : BasePresenter<View> {
        fun init(requireId: String, state: Int)

        fun enterPersonInfo (position: Int)

    }
}
