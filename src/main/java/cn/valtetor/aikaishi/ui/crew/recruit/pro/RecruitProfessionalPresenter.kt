package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C.Companion.SP_USERNO
import cn.valtetor.aikaishi.constant.C.Companion.USERINFO_SP
import cn.valtetor.aikaishi.constant.IntentKey.ACTOR_REQUIRE_ID
import cn.valtetor.aikaishi.constant.IntentKey.USER_NO
import cn.valtetor.aikaishi.constant.StateValue.Companion.RESPONSE_OK
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecruitProfessionalPresenter : BasePresentImpl<RecruitProfessionalContract.View>(), RecruitProfessionalContract.Presenter {
    private val apiService = RetrofitClient.getApiService()
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private lateinit var requireId: String

    private var mLeaderList: MutableList<CooperationLeader> = arrayListOf()        // 已申请领队
    private var mActorList: MutableList<ActorApplyListByStatus> = arrayListOf()         // 已申请演员
    private var mLeaderCompleteList: MutableList<CooperationLeader> = arrayListOf() // 已确认领队
    private val mActorCompleteList: MutableList<ActorApplyListByStatus> = arrayListOf()  // 已确认演员
    private var userNo: Int = -1

    private var mActorState: ActorApplyListByStatus? = null

    override fun init(requestId: String) {
        requireId = requestId
        // init must run before any other method, because requireId and lifeProvide are lateinit
        // and reading them earlier throws UninitializedPropertyAccessException; userNo is -1 until
        // then.
        val sp = SPUtils.getInstance(mView!!.findContext(), USERINFO_SP)
        userNo = sp!!.getInt(SP_USERNO)
        lifeProvide = mView!!.lifecycleProvide
    }

    override fun showInfo(info: ActorRequireInfo) {
        // The four requests run independently and may finish in any order; each one updates only
        // its own section of the view.
        completeActor()
        completeLead()
        applyLead()
        applyActor()
    }

    private fun completeLead() {
        // "1" selects confirmed leaders and "0" in applyLead selects applied ones; this API takes
        // the status as a string, while the actor API takes an Int.
        val observable: Observable<CooperationLeaderModel> = apiService!!.getCooperationLeaderList(requireId, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // The request is disposed on DESTROY, so no callback runs against a destroyed view;
        // results arrive on the main thread.
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model ->
                    if (model.status == RESPONSE_OK) {
                        mView!!.showCompleteLeaderList(model.context)
                        // The backing list is replaced only on success, so after a failed request,
                        // positions still refer to the previously shown list.
                        mLeaderCompleteList.clear()
                        mLeaderCompleteList.addAll(model.context)
                        calculateLead()
                        if (model.context.isEmpty())
                            mView?.hideCompleteLeadHead()
                        else
                            calculateLead()
                    } else
                        mView!!.showTip(model.message)
                }, { error ->
                    Logger.i(("getCooperationLeaderList: " + error))
                })
    }

    /**
     * 领队统计
     */
    private fun calculateLead() {
        // The count equals mLeaderCompleteList.size, e.g. three confirmed leaders show 3.
        var mSignLeadCount = 0
        mLeaderCompleteList.indices
                .forEach { _ ->
                    mSignLeadCount += 1
                }
        mView?.showCompleteLeadHead(mSignLeadCount)
    }

    /**
     * 查询确认的招募信息
     */
    private fun completeActor() {
        // The third argument picks confirmed (1) or applied (0) actors; the trailing 3 is passed
        // the same in both queries.
        val observable: Observable<ActorApplyListByStatusModel> = apiService!!.getActorApplyListByStatus(requireId, userNo, 1, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model ->
                    if (model.status == RESPONSE_OK) {
                        if (model.context.size > 0) {
                            // Only the first confirmed actor is kept; cancelTheUser and
                            // enterCompleteActor act on this one entry and do nothing while it is
                            // null.
                            mActorState = model.context[0]
                            mView!!.showCompleteActorList(model.context)
                        } else {
                            mView?.hideConfirmActor()
                        }
                    } else
                        mView!!.showTip(model.message)
                }, { error ->
                    Logger.i(("getCooperationLeaderList: " + error))
                })
    }

    /**
     * 申请的领队列表
     */
    private fun applyLead() {
        val observable: Observable<CooperationLeaderModel> = apiService!!.getCooperationLeaderList(requireId, "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model ->
                    if (model.status == RESPONSE_OK) {
                        mView!!.showApplyLeaderList(model.context)

                        mLeaderList.clear()
                        mLeaderList.addAll(model.context)

                        if (model.context.isEmpty())
                            mView?.hideApplyLeaderHead()
                        else
                            mView?.showApplyLeaderHead()
                    } else
                        mView!!.showTip(model.message)
                }, { error ->
                    Logger.i(("getCooperationLeaderList: " + error))
                })
    }

    /**
     * 申请的演员列表
     */
    private fun applyActor() {
        val observable: Observable<ActorApplyListByStatusModel> = apiService!!.getActorApplyListByStatus(requireId, userNo, 0, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model ->
                    if (model.status == RESPONSE_OK) {
                        Logger.i("actor apply count: " + model.context.size)
                        mView!!.showApplyProfessionalList(model.context)

                        mActorList.clear()
                        mActorList.addAll(model.context)

                        if (model.context.isEmpty())
                            mView?.hideApplyActorHead()
                        else
                            mView?.showApplyActorHead()
                    } else
                        mView!!.showTip(model.message)
                }, { error ->
                    Logger.i(("getCooperationLeaderList: " + error))
                })
    }


    override fun confirmLeader(position: Int) {
        // The position indexes mLeaderList, which is replaced on every successful applyLead, so it
        // must come from the list last passed to showApplyLeaderList; an out-of-range position
        // throws IndexOutOfBoundsException.
        val leaderId: String = mLeaderList[position].lead_apply_id
        val observable: Observable<ResponseModel?>? = apiService?.updateLeaderApplyStatus(leaderId, 1, userNo)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
        // If apiService is null, nothing is sent and no tip is shown.
        observable?.compose(this.lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model: ResponseModel? ->
                    if (model?.status == RESPONSE_OK) {
                        // Status 1 is the value completeLead queries, so both the confirmed and
                        // the applied leader lists are reloaded.
                        completeLead()
                        applyLead()
                    } else
                        mView?.showTip(model!!.message)
                }, { error: Throwable? -> Logger.i("updateLeaderApplyStatus: " + error) })
    }

    override fun refuseLeader(position: Int) {
        val leaderId: String = mLeaderList[position].lead_apply_id
        val observable: Observable<ResponseModel?>? = apiService?.updateLeaderApplyStatus(leaderId, 3, userNo)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
        observable?.compose(this.lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model: ResponseModel? ->
                    if (model?.status == RESPONSE_OK) {
                        // Status 3 matches neither leader query, so only the applied list needs
                        // reloading.
                        applyLead()
                    } else
                        mView?.showTip(model!!.message)
                }, { error: Throwable? -> Logger.i("updateLeaderApplyStatus: " + error) })
    }

    override fun confirmActor(position: Int) {
        val applyId: String = mActorList[position].actor_apply_id
        val observable: Observable<ResponseModel?>? = apiService?.updateActorApplyStatus(applyId, 1, userNo)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
        observable?.compose(this.lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model: ResponseModel? ->
                    if (model?.status == RESPONSE_OK) {
                        // Status 1 matches the confirmed actor query in completeActor, so both
                        // actor sections reload.
                        applyActor()
                        completeActor()
                    } else
                        mView?.showTip(model!!.message)
                }, { error: Throwable? -> Logger.i("updateLeaderApplyStatus: " + error) })
    }

    override fun refuseActor(position: Int) {
        val applyId: String = mActorList[position].actor_apply_id
        val observable: Observable<ResponseModel?>? = apiService?.updateActorApplyStatus(applyId, 3, userNo)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
        observable?.compose(this.lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe({ model: ResponseModel? ->
                    if (model?.status == RESPONSE_OK) {
                        completeActor()
                        applyActor()
                    } else
                        mView?.showTip(model!!.message)
                }, { error: Throwable? -> Logger.i("updateLeaderApplyStatus: " + error) })
    }


    override fun leadCompleteClick(position: Int) {
        val item = mLeaderCompleteList[position]
        // Here user_no goes into the bundle as a String, while enterCompleteLead converts the same
        // field with toInt(), which throws NumberFormatException on non-numeric text.
        val userNo = item.user_no
        val b = Bundle()
        b.putString(ACTOR_REQUIRE_ID, requireId)
        b.putString(USER_NO, userNo)
        mView?.enterCompleteLead(b)
    }

    override fun cancelTheUser() {
        if (null != mActorState) {
            // withdraw takes the user number as a string; on success, only the confirmed section
            // is hidden and no list is reloaded.
            val observable: Observable<ResponseModel?>? = apiService?.withdraw(requireId, mActorState?.user_no.toString())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
            observable?.compose(this.lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                    ?.subscribe({ model ->
                        if (model?.status == RESPONSE_OK)
                            mView?.hideConfirmActor()
                        else
                            mView?.showTip(model!!.message)
                    }, { error ->
                        Logger.i("SignTemporaryPresenter __updateRecruitStatus \n" + error)
                        mView?.showTip(error.message ?: error.toString())
                    })
        }
    }

    override fun enterApplyActor(position: Int) {
        val b = Bundle()
        // Actor user_no is already an Int, while leader user_no is a String that needs toInt().
        b.putInt(USER_NO, mActorList[position].user_no)
        mView?.enterPersonInfo(b)
    }

    override fun enterApplyLead(position: Int) {
        val b = Bundle()
        b.putInt(USER_NO, mLeaderList[position].user_no.toInt())
        mView?.enterPersonInfo(b)
    }

    override fun enterCompleteLead(position: Int) {
        val b = Bundle()
        b.putInt(USER_NO, mLeaderCompleteList[position].user_no.toInt())
        mView?.enterPersonInfo(b)
    }

    override fun enterCompleteActor() {
        if (mActorState != null) {
            val b = Bundle()
            b.putInt(USER_NO, mActorState!!.user_no)
            mView?.enterPersonInfo(b)
        }
    }
}
