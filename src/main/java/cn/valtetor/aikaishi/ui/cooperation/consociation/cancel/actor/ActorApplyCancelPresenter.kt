/*
 * Runs the network calls for the actor's withdraw screen. init stores the require id and the
 * view's lifecycle, reads the user number and type from the user-info preferences, and fetches
 * leader info only for user type 4. Both requests run on the io scheduler, deliver results on the
 * main thread, and are dropped when the activity reaches DESTROY. A successful withdrawal posts
 * ConsociationFreshModel(true) on the default EventBus before the view is told to finish.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationFreshModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class ActorApplyCancelPresenter : BasePresentImpl<ActorApplyCancelContract.View>(), ActorApplyCancelContract.Presenter {

    private val apiService = RetrofitClient.apiService
    private lateinit var mRequireId: String
    /**
     * Holds -1 until init reads the stored preferences.
     */
    private var mUserNo = -1
    private var mType = -1
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>

    override fun init(requireId: String) {
        mRequireId = requireId

        // Both requests compose with this lifecycle, so calling them before init fails on the
        // uninitialised lateinit property.
        lifecycle = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        mType = sp.getInt(C.SP_USER_TYPE)

        // only user type 4 loads the leader info
        if (mType == 4) {
            getLeaderInfo()
        }
    }

    override fun getLeaderInfo() {
        // Failures here are only logged, so the leader block simply stays hidden.
        apiService.getLeaderByActorUserNo(mRequireId, mUserNo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY)).subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Only the first element of context is shown; any further leaders are
                        // ignored.
                        mView?.showLeaderInfo(model.context[0])
                    } else {
                        // A response with a non-OK status shows the server's message instead of
                        // the leader.
                        mView?.showTip(model.message)
                    }
                }, { throwable ->
                    Logger.i("ActorApplyCancelPresenter ___ getLeaderInfo\n$throwable")
                })
    }

    override fun cancel() {
        apiService.withdraw(mRequireId, mUserNo.toString()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY)).subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Posted before cancelSuccess so that screens listening for the refresh
                        // event reload their lists.
                        EventBus.getDefault().post(ConsociationFreshModel(true))
                        mView?.cancelSuccess()
                    } else {
                        mView?.showTip(model.message)
                    }
                }, { throwable ->
                    Logger.i("ActorApplyCancelPresenter ___ getLeaderInfo\n$throwable")
                    // Uses toString when the throwable has no message, so the tip is never empty.
                    mView?.showTip(throwable.message ?: throwable.toString())
                })
    }
}
