/*
 * Presenter for the leader subsidy explanation screen. initData caches the view's Activity
 * lifecycle provider and shows the nickname stored in the user-info preferences, falling back to
 * an empty string. getActorInfo fetches actor sign info on an IO thread and handles the response
 * on the main thread. Its subscription is disposed when the Activity reaches DESTROY. initData
 * must run first, because getActorInfo reads the lifecycle it sets.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderSubsidyExplainPresenter : BasePresentImpl<LeaderSubsidyExplainContract.View>(),
    LeaderSubsidyExplainContract.Presenter {

    /**
     * Set only in initData; calling getActorInfo before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>

    override fun initData() {
        lifecycle = mView!!.getProvide()
        val nickname = SPUtils
            .getInstance(mView!!.findContext(), C.USERINFO_SP)!!
            .getString(C.SP_USER_NICKNAME, "")
        mView?.showLeaderName(nickname)

    }

    override fun getActorInfo(requireId: String, userNo: Int) {
        mApiService.getActorSignInfo(requireId, userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                // Any status other than RESPONSE_OK shows the server's message as a tip instead of
                // the actor info.
                if (it.status == StateValue.RESPONSE_OK)
                    mView?.showActorInfo(it.context)
                else mView?.showTip(it.message)
            }, { it.printStackTrace() })
    }

}
