/*
 * Reads the logged-in leader's profile from shared preferences in initData and hands it to the
 * view. For a requirement id, it starts two requests, for the actor order list and for the recruit
 * count. Both run on the io scheduler, deliver on the main thread, and are cut off when the
 * activity is destroyed. initData must run first, because it sets lifecycle and mUserNo.
 * getActorOrderList must run before setSubsidy, because it sets mRequireId and fills the list that
 * setSubsidy indexes.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfoModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrder
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrderModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class LeaderSubsidyActorPresenter : BasePresentImpl<LeaderSubsidyActorContract.View>(), LeaderSubsidyActorContract.Presenter {

    /**
     * Copy of the last successful list, in the same order the view shows. It stays empty until the
     * first response, so setSubsidy called earlier throws.
     */
    private var mDataList: MutableList<ActorOrder> = ArrayList()
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private lateinit var mRequireId: String
    /**
     * Stays -1 until initData reads the stored user number, and is then sent with both requests.
     */
    private var mUserNo = -1

    override fun initData() {
        lifecycle = mView!!.getProvide()

        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        val avatar = sp.getString(C.SP_USER_HEADERIMG, "")
        val nickname = sp.getString(C.SP_USER_NICKNAME, "")
        val location = sp.getString(C.SP_USER_LOCTION_PROVINCE, "")
        val age = sp.getInt(C.SP_USER_AGE, 0)
        val sex = sp.getInt(C.SP_USER_SEX, 0)
        mView?.leaderInfo(avatar, nickname, location, age, sex, mUserNo)
    }

    override fun getActorOrderList(requireId: String) {
        // Must be set before getCrewInfo below, which reads it.
        this.mRequireId = requireId
        mApiService.getActorOrderList(requireId, mUserNo).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model: ActorOrderModel ->
                if (model.status == StateValue.RESPONSE_OK) {
                    // On each success the list is replaced wholesale rather than merged, so view
                    // positions and mDataList indexes stay aligned.
                    mView?.showActorList(model.context)
                    mDataList.clear()
                    mDataList.addAll(model.context)
                } else mView?.showTip(model.message)
            }, { t: Throwable -> mView?.showTip(t.message ?: t.toString()) })
        // Starts immediately rather than after the list arrives, so the two responses may come
        // back in either order.
        getCrewInfo()
    }

    private fun getCrewInfo() {
        mApiService.getLeadApplyInfo(mRequireId, mUserNo)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model: LeadApplyInfoModel ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showRecruitCount(model.context.peopleNum)
                } else mView?.showTip(model.message)
            }, { t: Throwable -> mView?.showTip(t.message ?: t.toString()) })
    }

    override fun setSubsidy(position: Int) {
        val b = Bundle()
        b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
        // Reads the presenter's copy of the row, not the adapter's, so a salary changed through
        // replaceSalary is not reflected here.
        b.putString(IntentKey.ORDER_ID, mDataList[position].order_id)
        b.putInt(IntentKey.USER_NO, mDataList[position].user_no)
        // The salary is truncated to an Int, so 150.5 is sent as 150.
        b.putInt(IntentKey.EXTRA_EXPLAIN, mDataList[position].salary.toInt())
        mView?.goSetSubsidy(b, position)
    }

}
