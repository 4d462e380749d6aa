/*
 * Presents, for one recruitment requirement, the actors a lead has confirmed and the actors still
 * applying, and pushes both lists to the view. init must run first: it stores the lifecycle
 * provider, requirement id, lead number and signed-in user number that every later request uses,
 * then loads the lead's identity and both lists. Batch confirm, single confirm and cancel each
 * refetch both lists on success, so the view's rows and headers follow the server. mApplyList
 * mirrors the last apply list so confirm(position) can map a view position to an item, and
 * mConfirmUserNo gates cancel.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.professional

import android.util.Log
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeadRecommendPresenter : BasePresentImpl<LeadRecommendContract.View>(), LeadRecommendContract.Presenter {

    private val apiService = RetrofitClient.apiService


    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private lateinit var mRequireId: String
    private var mLeadNo: Int = -1
    private var mUserNo = -1
    private val mConfirmList = mutableListOf<ActorApplyListByStatus>()
    /**
     * Copy of the last successful apply-list response; confirm(position) indexes into it, so its
     * order must match what showApplyList received.
     */
    private val mApplyList = mutableListOf<ActorApplyListByStatus>()

    private var hasConfirmHead = true
    private var hasApplyHead = true

    /**
     * user_no of the first confirmed entry, or -1 when the confirmed list came back empty; cancel
     * does nothing while it is -1.
     */
    private var mConfirmUserNo = -1


    override fun init(requireId: String, userNo: String) {
        // mView must be attached before init; lifeProvide is lateinit and every request binds to
        // it, so a request made before init would throw.
        lifeProvide = mView!!.lifecycleProvide
        mRequireId = requireId
        // Integer.parseInt throws NumberFormatException for a non-numeric userNo such as "12a";
        // "42" becomes lead number 42.
        mLeadNo = Integer.parseInt(userNo)
        val userInfoSp =
            SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        // The signed-in user's number from shared preferences, sent with every list and status
        // request.
        mUserNo = userInfoSp.getInt(C.SP_USERNO)

        // Loads the lead's identity; a non-OK status shows the server message, while network
        // errors are only logged.
        apiService.getIdentityInfo(mLeadNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK) {
                    mView?.showLeaderMsg(it.context)
                } else {
                    mView?.showTip(it.message)
                }
            }, {
                Logger.i("LeadRecommendPresenter___getIdentityInfo: $it")
            })


        // Both list loads run concurrently and may finish in either order; each one updates only
        // its own section.
        getConfirmList()
        getApplyList()
    }


    private fun getConfirmList() {

        // Status 1 selects the confirmed section here; getApplyList sends status 0 for the
        // applying section.
        val observable =
            apiService.getActorApplyListByStatus(
                requireId = mRequireId,
                userNo = mUserNo,
                status = 1,
                leadNo = mLeadNo,
                userType = 4
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(
                {
                    if (it.status == StateValue.RESPONSE_OK) {
                        if (it.context.isNotEmpty()) {
                            mView?.showConfirmList(it.context)
                            // Only the first entry's user_no is kept, e.g. a list of users 7 and 9
                            // leaves mConfirmUserNo at 7.
                            mConfirmUserNo = it.context[0].user_no
                            mView?.addConfirmHeader()
                        } else {
                            // Resetting to -1 disables cancel once no confirmed actor remains.
                            mConfirmUserNo = -1
                            mView?.removeConfirmHeader()
                        }

                    } else {
                        mView?.showTip(it.message)
                    }
                },
                {
                    Log.e(
                        "getConfirmList",
                        "LeadRecommendPresenter___getActorApplyListByStatus: \n确认$it"
                    )
                }
            )
    }

    private fun getApplyList() {
        val observable =
            apiService.getActorApplyListByStatus(
                requireId = mRequireId,
                userNo = mUserNo,
                status = 0,
                leadNo = mLeadNo,
                userType = 4
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(
                {
                    if (it.status == StateValue.RESPONSE_OK) {
                        // The view and mApplyList receive the same list in the same order, keeping
                        // positions aligned for confirm(position).
                        mView?.showApplyList(it.context)
                        mApplyList.clear()
                        mApplyList.addAll(it.context)
                        if (it.context.isNotEmpty()) {
                            mView?.addApplyHeader()
                        } else {
                            mView?.removeApplyHeader()
                        }
                    } else {
                        mView?.showTip(it.message)
                    }
                },                {
                    Log.e(
                        "getConfirmList",
                        "LeadRecommendPresenter___getActorApplyListByStatus: 申请$it"
                    )
                }
            )
    }



    /**
     * Joins the apply ids into one comma-separated string, e.g. ids 3, 8 and 15 become "3,8,15",
     * and sends a single status-1 update through RecruitRepository; an empty list sends an empty
     * string.
     */
    override fun confirm(list: List<ActorApplyListByStatus>) {
        val sb = StringBuffer()
        for (i in list.indices) {
            if (i != 0) {
                sb.append(",")
            }
            sb.append(list[i].actor_apply_id)
        }

        val disposable = RecruitRepository.updateActorApplyStatus(
            applyId = sb.toString(),
            userNo = mUserNo,
            status = 1,
            leaderNo = 0,
            callback = object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    getConfirmList()
                    getApplyList()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }

            })
        // This disposable is tracked in mDisposableList instead of being bound to the lifecycle
        // like the other requests.
        mDisposableList.add(disposable)
    }

    override fun confirm(position: Int) {
        // position must be a valid index into mApplyList or this throws IndexOutOfBoundsException;
        // the list is replaced on every refetch.
        val item = mApplyList[position]
        val observable =
            apiService.updateActorApplyStatus(
                requireId = item.actor_apply_id,
                status = 1,
                userNo = mUserNo
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(
                {
                    if (it.status == StateValue.RESPONSE_OK) {
                        getConfirmList()
                        getApplyList()
                    } else {
                        mView?.showTip(it.message)
                    }
                },
                {
                    // Network errors here are only logged and show no tip.
                    Logger.i("LeadRecommendPresenter___updateActorApplyStatus: $it")
                }
            )
    }


    override fun cancel(userNo: Int) {
        // Proceeds only when the confirmed list had an entry; the user withdrawn is the userNo
        // argument, not mConfirmUserNo.
        if (mConfirmUserNo!= -1){
            val observable = apiService.withdraw(mRequireId, userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                    {
                        if (it.status == StateValue.RESPONSE_OK) {
                            getConfirmList()
                            getApplyList()
                        } else {
                            mView?.showTip(it.message)
                        }
                    },
                    {
                        Logger.i("LeadRecommendPresenter___getActorApplyListByStatus: $it")
                        // Unlike the other requests, a network error here also shows a tip,
                        // falling back to the exception's text when it has no message.
                        mView?.showTip(it.message ?: it.toString())
                    }
                )

        }

    }


}
