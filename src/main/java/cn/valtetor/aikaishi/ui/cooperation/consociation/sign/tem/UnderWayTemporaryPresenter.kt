/*
 * Loads the actor entry and its leader for one requirement and shows them through the view. init
 * reads the lifecycle provider and the stored user number, keeps the requirement id and status,
 * then starts getActorListByStatus. It chains into getLeaderByActorUserNo only when that call
 * returns at least one entry. Both requests run on the IO scheduler, deliver on the main thread
 * and are dropped when the fragment is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.tem

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UnderWayTemporaryPresenter : BasePresentImpl<UnderWayTemporaryContract.View>(), UnderWayTemporaryContract.Presenter {


    private val apiService = RetrofitClient.getApiService()
    private lateinit var lifeCycle: LifecycleProvider<FragmentEvent>
    private var mUserNo = -1
    private lateinit var mRequireId: String
    private var mStates = -1

    override fun init(requireId: String, status: Int) {
        // mView must be attached before init, because the !! throws otherwise.
        lifeCycle = mView!!.getProvide()
        val spUtils = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        // The signed-in user's number from shared preferences goes into both requests; it stays -1
        // until init runs.
        mUserNo = spUtils.getInt(C.SP_USERNO)
        mStates = status
        mRequireId = requireId

        getActorListByStatus()
    }

    override fun getActorListByStatus() {
        apiService.getActorListByStatus(mRequireId, mUserNo, mStates)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(Consumer {
                    // Only the first entry is shown. A non-OK status shows the server message
                    // instead.
                    if (it.status == StateValue.RESPONSE_OK) {
                        if (it.context.isNotEmpty()) {
                            mView?.showActorInfo(it.context[0])
                            // The leader lookup starts only after actor data is shown, so an empty
                            // list never loads the leader.
                            getLeaderByActorUserNo()
                        } else mView?.hideActorInfo()

                    } else mView?.showTip(it.message)
                }, Consumer {
                    // Network errors are only logged, so the view keeps whatever it showed before.
                    Logger.i("UnderWayTemporaryPresenter___ getActorListByStatus \n$it")
                })
    }

    override fun getLeaderByActorUserNo() {
        apiService.getLeaderByActorUserNo(mRequireId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        if (it.context.isNotEmpty()) mView?.showLeaderInfo(it.context[0])
                        else mView?.hideLeaderInfo()
                    } else mView?.showTip(it.message)
                },
                        Consumer { Logger.i("ActorApplyCancelPresenter ___ getLeaderInfo\n$it") }
                )
    }
}
