/*
 * Loads a leader's settlement application for one requirement and submits the settlement for the
 * chosen actors. initData must run first, since it fills the lateinit lifecycle provider from the
 * view and reads the user number from stored user info. getLeadApplySettle then records the
 * requirement id that commitApply later sends, so calling commitApply before any load throws on
 * the uninitialized mRequireId. Both load results and errors reach the view, either as data or as
 * a tip.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.single

import android.text.TextUtils

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfoModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException

class LeaderSettleSinglePresenter : BasePresentImpl<LeaderSettleSingleContract.View>(),
        LeaderSettleSingleContract.Presenter {
    private lateinit var mRequireId : String
    /**
     * Stays -1 until initData reads the stored user number; both the load and the commit send it.
     */
    private var mUserNo = -1
    private lateinit var lifecycle : LifecycleProvider<ActivityEvent>
    override fun initData() {
        lifecycle = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)

    }

    override fun getLeadApplySettle(requireId: String, listSize: String) {
        mRequireId = requireId
        mApiService
                .getLeadApplySettle(requireId, listSize, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<LeadApplyInfoModel> {
                    override fun accept(response: LeadApplyInfoModel) {
                        if (response.status == StateValue.RESPONSE_OK) {
                            mView?.showApplyInfo(response.context)
                        } else {
                            mView?.showTip(response.message)
                        }
                    }

                }, Consumer<Throwable> { t -> mView?.showTip(t.message ?: t.toString()) })
    }

    @Throws(UnsupportedEncodingException::class)
    override fun commitApply(subsidyList: String, actors: List<ActorListByStatus>) {
        val userNoSb = StringBuffer()
        // Joins the actors' user numbers with commas, adding a separator only once the buffer
        // already holds something: user numbers 3 and 7 give "3,7", and an empty actor list gives
        // an empty string.
        actors.forEach {
            if (!TextUtils.isEmpty(userNoSb.toString())){
                userNoSb.append(",")
            }
            userNoSb.append(it.user_no.toString())
        }
        // This request is kept in mDisposableList rather than bound to the activity lifecycle like
        // the load; on success the view is told first and then shown the server message.
        mDisposableList.add(SettleRepository.addSettlement(mRequireId, mUserNo, subsidyList, userNoSb.toString(),
                object : Callback<ResponseModel> {
                    override fun onSucceed(model: ResponseModel) {
                        mView?.applySuccess()
                        mView?.showTip(model.message)
                    }
                    override fun onFailure(message: String) {
                        mView?.showTip(message)
                    }
                }))
    }
}
