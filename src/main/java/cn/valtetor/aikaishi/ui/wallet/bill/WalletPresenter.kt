/*
 * Fetches a crew's wallet balance and its time-filtered records through the Retrofit API and
 * passes each result or error to the view. Requests run on the IO scheduler, deliver on the
 * Android main thread and stop at the activity's DESTROY event. init must run before filtrate,
 * since it sets the lifecycle provider that both use.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

class WalletPresenter : BasePresentImpl<WalletContract.View>(), WalletContract.Presenter {
    /**
     * This is lateinit and set only in init, so calling filtrate before init throws.
     */
    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>
    private var mUserNo = -1
    private val apiService = RetrofitClient.apiService

    override fun init(crewId :String) {
        // The non-null assertions here mean init fails if no view is attached yet.
        lifecycler = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        // mUserNo stays -1 until it is read here from the user-info preferences.
        mUserNo = sp!!.getInt(C.SP_USERNO)

        val observable = apiService.getCrewWallet(crewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // Binding to DESTROY disposes the request, so the callbacks below never reach a destroyed
        // view.
        observable
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ t: CrewWalletModel ->
                    when (t.status) {
                        // Other statuses show the server message. Network errors are logged and
                        // shown as a tip.
                        StateValue.RESPONSE_OK -> { mView?.showRmb(t.context) }
                        else ->{ mView?.showTip(t.message) }
                    }
                }, { throwable ->
                    Logger.i("WalletPresenter ___ getWallet \n" + throwable)
                    mView?.showTip("网络异常，请稍后重试")
                })

    }

    override fun filtrate(time:String,crewId:String) {
        val obserble = apiService.newCrewRecord(time,crewId)
        val observable = obserble
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({t:NewRecordModel->
                    when(t.status){
                        // Only a RESPONSE_OK status hands the record context to showMsg; any other
                        // status shows the server message.
                        StateValue.RESPONSE_OK->{ mView?.showMsg(t.context)}
                        else->{mView?.showTip(t.message)}
                    }
                },{throwable->
                    Logger.i("WalletPresenter ___ getWallet \n" + throwable)
                    mView?.showTip("网络异常，请稍后重试")
                })
    }
}
