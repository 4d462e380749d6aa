/*
 * MVP contract for the player screen: the presenter fetches a credential by video id, while the
 * view supplies a lifecycle provider for binding requests and receives the credential to play.
 */
package cn.valtetor.aikaishi.ui.user.player

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class VodPlayerContract {

    interface View : BaseView{
        /**
         * 获取生命周期
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        /**
         * 播放
         */
        fun startPlay(model:AuthInfo)
    }

    interface Presenter : BasePresenter<View>{
        /**
         * 获取视频凭证
         */
        fun getAuthInfo(vodId:String)
    }


}
