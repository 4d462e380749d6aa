/*
 * Loads two lists of actor applications for one requirement id and keeps copies of them: completed
 * ones by status 1 and pending ones by lead status 0. It turns list positions from the view into
 * user numbers for opening a person's page, and it posts status changes that reload both lists.
 * init must run first because it sets the lateinit id and lifecycle. Each request runs on the IO
 * scheduler, delivers on the main thread, and is disposed when the activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 团成员管理
 */
class LeadContinuePresenter : BasePresentImpl<LeadContinueContract.View>(), LeadContinueContract.Presenter {

    /**
     * Set only in init; a fetch before init throws because the field is uninitialized.
     */
    private lateinit var mReqireId: String

    private val apiSerivece = RetrofitClient.apiService

    /**
     * Stays -1 until init reads the stored user number.
     */
    private var mUserNo = -1

    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>

    /**
     * Holds the last successful pending response so that view positions map to the same rows.
     */
    private var mApplyList : MutableList<ActorApplyListByStatus> = ArrayList()

    private var mCompleteList : MutableList<ActorApplyListByStatus> = ArrayList()

    override fun init(requireId: String) {
        mReqireId = requireId
        // Throws if no view is attached when init runs.
        lifecycler = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
        // The two requests are independent, so their responses may arrive in either order.
        getComplete()
        getApply()
    }

    /**
     * 获取已完成的
     */
    override fun getComplete(){
        val observable = apiSerivece.getActorApplyListByStatus(mReqireId,mUserNo,1,4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        // The subscription is disposed at DESTROY, so no callback reaches a finished activity.
        observable.compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                if (it.status == StateValue.RESPONSE_OK) {
                    mView?.completeData(it.context)
                    mCompleteList.clear()
                    // Both the view and this copy take the same response on the main thread, so
                    // their positions stay in step.
                    mCompleteList.addAll(it.context)
                }else {
                    mView?.showTip(it.message)
                }
            }, Consumer { e ->Logger.i("LeadContinuePresenter ___ getActorApplyListByStatus \n"+e)})
    }

    /**
     * 未处理的
     */
    override fun getApply(){
        // Unlike getComplete, this calls the lead-status endpoint.
        val observable = apiSerivece.getActorApplyListByLeadStatus(mReqireId,mUserNo,0,4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        observable.compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                if (it.status == StateValue.RESPONSE_OK) {
                    mView?.applyData(it.context)
                    mApplyList.clear()
                    mApplyList.addAll(it.context)
                }else {
                    mView?.showTip(it.message)
                }
            }, Consumer { e ->Logger.i("LeadContinuePresenter ___ getActorApplyListByStatus \n"+e)})
    }

    /**
     * 进入个人主页 - 已处理
     */
    override fun goCompleteInfo(position: Int) {
        val b = Bundle()
        // The position must be inside the last loaded completed list; before any load the list is
        // empty and indexing throws.
        b.putInt(IntentKey.USER_NO, mCompleteList[position].user_no)
        mView?.enterPersonInfo(b)
    }

    /**
     * 进入个人主页 - 未处理
     */
    override fun goApplyInfo(position: Int){
        val b = Bundle()
        b.putInt(IntentKey.USER_NO, mApplyList[position].user_no)
        mView?.enterPersonInfo(b)
    }

    /**
     * 更新申请状态，成功后刷新两个列表
     */
    override fun operation(position: Int, state: Int) {
        // Reads from the pending list, so the position comes from the pending list's view.
        val applyId = mApplyList[position].actor_apply_id
        val observable = apiSerivece.updateActorApplyStatus(applyId,mUserNo,state,null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        observable.compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                if (it.status == StateValue.RESPONSE_OK) {
                    // Reloads both lists because the changed application can move from pending to
                    // completed.
                    getComplete()
                    getApply()
                }else {
                    mView?.showTip(it.message)
                }
            }, Consumer { e ->
                Logger.i("LeadContinuePresenter ___ updateActorApplyStatus \n"+e)
                // The message can be null, so the exception's text is shown in its place.
                mView?.showTip(e.message ?: e.toString())
            })
    }
}
