/*
 * Loads the details of a leader application for one requirement and lets the user withdraw it,
 * sending results or error text back to the view. init must run first. It stores the view's
 * lifecycle provider, the requirement id and the saved user number, then fetches the details right
 * away. Both requests read those lateinit fields, so calling either one before init throws. Each
 * request runs on the io scheduler, delivers on the main thread and is disposed when the activity
 * is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeadCancelPresenter : BasePresentImpl<LeadCancelContract.View>(), LeadCancelContract.Presenter {

    private lateinit var mLifecycle: LifecycleProvider<ActivityEvent>
    private lateinit var mRequireId: String
    private val apiService = RetrofitClient.getApiService()
    /**
     * Stays -1 until init reads the number from the user-info preferences.
     */
    private var mUserNo = -1

    override fun init(requireId: String) {
        // The !! throws if no view is attached, so init must be called after the view attaches.
        mLifecycle = getMView()!!.getProvide()
        mRequireId = requireId
        val sp = SPUtils.getInstance(getMView()!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        getApplyInfo()
    }

    override fun getApplyInfo() {
        apiService.getLeadApplyInfo(mRequireId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        { m ->
                            if (m.status == StateValue.RESPONSE_OK) {
                                // Only a status equal to RESPONSE_OK shows the details; any other
                                // status shows the server's message instead.
                                getMView()?.showApplyInfo(m.context)
                            } else {
                                getMView()?.showTip(m.message)
                            }
                        },
                        { e ->
                            Logger.i("LeadCancelPresenter __ getApplyInfo \n$e")
                            // Falls back to toString() when the throwable carries no message.
                            getMView()?.showTip(e.message ?: e.toString())
                        }
                )
    }

    override fun cancel() {
        // The user number is sent here as a string, while getLeadApplyInfo receives it as an Int.
        apiService.withdraw(mRequireId, mUserNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        { m ->
                            if (m.status == StateValue.RESPONSE_OK) {
                                // Safe calls mean a result that arrives after the view detaches is
                                // silently dropped.
                                getMView()?.cancelSucceed()
                            } else {
                                getMView()?.showTip(m.message)
                            }
                        },
                        { e ->
                            Logger.i("LeadCancelPresenter __ getApplyInfo \n$e")
                            getMView()?.showTip(e.message ?: e.toString())
                        }
                )
    }
}
