/*
 * Reads the signed-in user's role and number from shared preferences, then runs the network
 * actions of the actor sign screen and reports each result to the view. getRoleType must run
 * first: it sets lifecycler, which applyWrapUp needs, and mUserNo, which the leader-info and
 * withdraw calls send. getLeaderInfo and cancelApply go through RecruitRepository callbacks, and
 * their disposables are kept in the inherited mDisposableList. applyWrapUp calls apiService
 * directly and is bound to the activity's DESTROY event. A successful withdrawal also posts a
 * refresh model on the default EventBus before the view is told.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationFreshAllModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActorModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class ActorSignPresenter : BasePresentImpl<ActorSignContract.View>(), ActorSignContract.Presenter {

    /**
     * lateinit, assigned only in getRoleType; if applyWrapUp runs before it, reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>
    private val apiService = RetrofitClient.apiService
    private var mRoleType = -1
    /**
     * Both stay -1 until getRoleType loads them, so earlier repository calls would send -1 as the
     * user number.
     */
    private var mUserNo = -1

    override fun getRoleType() {
        lifecycler = mView!!.getProvide()
        val userInfoSp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mRoleType = userInfoSp.getInt(C.SP_USER_TYPE)
        mUserNo = userInfoSp.getInt(C.SP_USERNO)
        // Role value 3 selects the professional layout; any other stored value selects the
        // temporary one.
        if (mRoleType == 3) mView?.showProfessional() else mView?.showTemporary()
    }

    override fun getLeaderInfo(requireId: String) {
        val leaderInfoSub = RecruitRepository.getLeaderByActorUserNo(requireId, mUserNo, object : Callback<LeaderByActorModel> {
            override fun onSucceed(model: LeaderByActorModel) {
                // Only the first entry of the returned context list reaches the view.
                mView?.showLeaderInfo(model.context[0])
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        // Held in the inherited list rather than bound to the lifecycle the way applyWrapUp is.
        mDisposableList.add(leaderInfoSub)
    }

    override fun applyWrapUp(orderId: String) {
        // The request runs on the io scheduler and results arrive on the main thread;
        // bindUntilEvent ends the subscription at activity DESTROY, so neither consumer runs after
        // that.
        apiService.wrapUp(orderId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    // A non-OK status is not an error: the server's own message is shown instead
                    // of the fixed success tip.
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showTip("申请成功")
                    } else mView?.showTip(it.message)
                }, Consumer {
                    // Transport or parsing errors are logged and replaced by a fixed failure tip.
                    Logger.i("ActorSignPresenter ___ wrapUp\n $it")
                    mView?.showTip("申请失败")
                })
    }

    override fun cancelApply(requireId: String) {
        val cancelSub = RecruitRepository.withdraw(requireId, mUserNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // Posted before cancelSuccess so that any subscriber to ConsociationFreshAllModel
                // is notified even if the view reacts by closing.
                EventBus.getDefault().post(ConsociationFreshAllModel(true))
                mView?.cancelSuccess()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(cancelSub)
    }
}
