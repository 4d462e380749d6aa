/*
 * Loads the data for the director's wrap-up screen for temporary actors and hands it on to the
 * apply screen. init() stores the requirement id, lead number and head count, then starts two
 * requests that run on the io scheduler, deliver on the main thread and stop at the activity's
 * DESTROY. The first fetches the lead's identity info and the second the actor list with status 4.
 * Their results land in mInfo and mDataList, which enterApply() packs into a Bundle for the view's
 * goApply(). init() must run before getFinishApply() or enterApply(), since both read fields it
 * sets.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DirectorWrapUpTemporaryPresenter : BasePresentImpl<DirectorWrapUpTemporaryContract.View>(),
        DirectorWrapUpTemporaryContract.Presenter {
    /**
     * Set in init() from the view; binds every request to the activity so it is disposed at
     * DESTROY.
     */
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private val apiService = RetrofitClient.apiService
    private var mUserNo = -1
    private var mAllNum = 0 //总人数
    private var mLeadNo = -1
    /**
     * requireId and mInfo are lateinit; init() must run first. mInfo is set only when the identity
     * request succeeds, so enterApply() does nothing if it runs before that.
     */
    private lateinit var requireId: String
    //申请用
    private lateinit var mInfo:IdentityInfo
    private var mDataList:ArrayList<ActorListByStatus> = ArrayList()

    override fun init(requireId: String, leadNo: Int, allNum: Int) {
        mAllNum = allNum
        val spUtils = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        // Read again from the user-info preferences each time init() runs.
        mUserNo = spUtils!!.getInt(C.SP_USERNO)

        this.mLeadNo = leadNo
        this.requireId = requireId

        lifeProvide = mView!!.lifecycleProvider()

        //主演申请信息
        apiService.getIdentityInfo(leadNo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        mInfo = it.context
                        mView?.showMsg(it.context)
                    } else {
                        mView?.showTip(it.message)
                    }
                }, Consumer {
                    // Failures are logged and shown as a tip. mInfo stays unset.
                    Logger.i("DirectorWrapUpTemporaryPresenter: getIdentityInfo ___ \n$it")
                    mView?.showTip(it.message ?: it.toString())
                })

        // Starts right after the identity request is sent, not after it finishes, so the two
        // responses may arrive in either order.
        getFinishApply()
    }

    override fun getFinishApply() {
        //当前为完成的，根据leadNo 获取主演申请列表
        apiService.getActorListByStatus(requireId, mLeadNo, 4).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        // true when at least one actor came back, false for an empty list.
                        mView?.showApply(it.context.isNotEmpty())
                        // Refilled in place, so the list object stays the same one that
                        // enterApply() passes on.
                        mDataList.clear()
                        mDataList.addAll(it.context)
                    } else {
                        mView?.showTip(it.message)
                    }
                }, Consumer {
                    // A failure here is only logged: the view gets no tip and mDataList keeps its
                    // previous rows.
                    Logger.i("WrapUpTemporaryPresenter_____ getActorListByStatus\n$it")
                })
    }

    override fun enterApply() {
        //主演信息
        val b = Bundle()
        b.putInt(IntentKey.ALL_NUM,mAllNum)
        b.putString(IntentKey.ACTOR_REQUIRE_ID,requireId)
        // Nothing is sent if the identity request has not yet succeeded, because mInfo is still
        // uninitialized.
        if (!::mInfo.isInitialized) return
        b.putParcelable(IntentKey.IDENTITY_INFO, mInfo)
        // Holds the last successful list, or is empty if none has arrived yet.
        b.putParcelableArrayList(IntentKey.LEAD_APPLY_LIST, mDataList)
        mView?.goApply(b)
    }

}
