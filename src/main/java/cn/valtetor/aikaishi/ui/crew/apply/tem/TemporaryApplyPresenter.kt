/*
 * Drives a temporary application screen: getActorRequireInfo loads a requirement's details and its
 * leader list, caching the leaders, and apply sends an application for the chosen leader. Requests
 * run on the io scheduler, deliver on the main thread and are disposed when the activity is
 * destroyed. apply relies on state that getActorRequireInfo sets, so it must run first.
 */
package cn.valtetor.aikaishi.ui.crew.apply.tem

import android.util.Log

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TemporaryApplyPresenter : BasePresentImpl<TemporaryApplyContract.View>(), TemporaryApplyContract
.Presenter {
    private val apiService = RetrofitClient.apiService
    // Set on each getActorRequireInfo call from the view's context, using the C.USERINFO_SP store.
    private lateinit var sp: SPUtils
    // -1 marks an unknown user; apply sends nothing while it stays -1.
    private var userNo: Int = -1
    // Assigned only in getActorRequireInfo, like requireId; apply throws if either is still unset.
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private lateinit var requireId: String
    //维护协拍者的userNo
    private var mDataList: MutableList<LeaderListByUserNo> = mutableListOf()

    override fun getActorRequireInfo(requireId:String) {
        this.requireId = requireId
        Logger.i("require id : $requireId")
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        lifeProvide = mView!!.getLifecycleProvide()
        // Runs alongside the leader-list request with no ordering between them; subscribeOn still
        // puts the call on io, and errors here are only logged, with no tip.
        apiService.getActorRequireInfo(requireId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK){
                    mView!!.showActorRequireInfo(it.context)
                }else{
                    mView!!.showTip(it.message)
                }
            }, {
                Logger.i("getActorRequireInfo: $it")
            })

        Log.e("showLeaderListByUserNo", "$requireId----$userNo")
        apiService.getLeaderListByUserNo(requireId, userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK){
                    Logger.i("leader list: ${it.context.size}")
                    mView!!.showLeaderListByUserNo(it.context)
                    Log.e("showLeaderListByUserNo", "------"+it.context.toString())

                    // Clearing first keeps one copy of the list instead of appending duplicates on
                    // a repeated call.
                    mDataList.clear()
                    mDataList.addAll(it.context)
                    Log.e("showLeaderListByUserNo", "------0")
                }else{
                    mView!!.showTip(it.message)
                    Log.e("showLeaderListByUserNo", "------1")
                }
            }, {
                Logger.i("getLeaderListByUserNo: $it")
                Log.e("showLeaderListByUserNo", "------2$it")
                mView!!.showTip("网络异常，请稍后重试")
            })
    }

    override fun apply(crewId: String, position: Int) {
        // -1 means no leader was selected, so a tip is shown and no request is sent.
        if (position == -1){
            mView!!.showTip("请选择演员协拍")
            return
        }
        //获取要进行申请的leader的userNo
        val leaderNo = mDataList[position].user_no
        Logger.i("leader no: $leaderNo \ncrew_id: $crewId")
        if (userNo != -1){
            // Reuses the requireId and lifecycle binding from getActorRequireInfo, so the result
            // is dropped if the activity is destroyed first.
            apiService.actorApply(requireId, crewId, userNo, leaderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK){
                        mView!!.applySuccess()
                    }else{
                        mView!!.showTip(it.message)
                    }
                }, {
                    Logger.i("applyActor: $it")
                    mView!!.showTip("网络异常，请稍后重试")
                })
        }
    }

}
