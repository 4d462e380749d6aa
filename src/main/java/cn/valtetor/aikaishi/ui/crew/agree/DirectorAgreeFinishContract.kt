/*
 * Sets out the MVP contract between the finish-work screen and its presenter. The view exposes a
 * lifecycle provider and a success callback, and the presenter takes refuse, confirm and scoring
 * requests.
 */
package cn.valtetor.aikaishi.ui.crew.agree

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorAgreeFinishContract {
    interface View : BaseView {
        val provide: LifecycleProvider<ActivityEvent>

        /**
         * The confirm or refuse was accepted.
         */
        fun answerSucceed()
    }

    interface Presenter : BasePresenter<View> {
        fun refuse(list: List<ActorListByStatus>)
        /**
         * mIsContinue is 1 to continue and 0 not to, as the activity sends it.
         */
        fun confirm(list: List<ActorListByStatus>, mIsContinue: Int)
        fun addScore(requireId:String, userNo: Int, isSatisfied: Boolean)
    }
}
