/*
 * Shows one actor's sign-up for a requirement, together with the leader assigned to that actor,
 * inside a host activity. initView reads the requirement id and state from the arguments and hands
 * them to the presenter. The presenter fetches the data and calls back into showActorInfo,
 * hideActorInfo or showLeaderInfo. The host must implement both listener interfaces. It is told
 * the state whenever actor data appears, is asked to reload on pull-to-refresh, and can call
 * refresh to run the load again.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.tem

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import kotlinx.android.synthetic.main.activity_under_way_temporary.*
import java.text.SimpleDateFormat

class UnderWayTemporaryFragment : BaseMvpFragment<UnderWayTemporaryContract.View, UnderWayTemporaryPresenter>(), UnderWayTemporaryContract.View {

    interface OnTemporaryStateListener {
        fun showTemState(state: Int)
    }

    interface OnDataChangeListener {
        fun dataChange()
    }

    private var mListener: OnTemporaryStateListener? = null
    private var mDataChangeListener: OnDataChangeListener? = null
    /**
     * Sign state from the arguments, -1 until initView runs. showActorInfo uses it minus one as a
     * list index, so it must be at least 1 by then.
     */
    private var mState = -1
    private lateinit var mRequireId: String


    override fun getLayout(): Int = R.layout.activity_under_way_temporary

    override fun initView() {
        mState = arguments.getInt(IntentKey.ACTOR_STATE)
        mRequireId = arguments.getString(IntentKey.ACTOR_REQUIRE_ID)
        mPresenter?.init(mRequireId, mState)
        // Pull-to-refresh hands the reload to the host and stops the spinner at once, without
        // waiting for new data.
        srlRefresh.setOnRefreshListener {
            mDataChangeListener?.dataChange()
            srlRefresh.isRefreshing = false
        }
    }

    override fun getProvide(): LifecycleProvider<FragmentEvent> = this

    override fun showLeaderInfo(model: LeaderByActor) {
        GlideLoader.loadAvatar(activity, ivLeaderAvatar, model.photo_url ?: "")
        tvLeaderName.text = model.nickname
        tvLeaderLocation.text = model.live_place
        tvLeaderAge.text = model.age.toString() + "岁"
        // The selected state marks sex value 0; the drawable's selector decides how that looks.
        ivLeaderSex.isSelected = model.sex == 0
        tvConnectLeader.text = "演员协拍: ${model.nickname}"
        tvConnectPhone.text = "联系方式: ${model.phone}"

        tvGatherName.text = "集合地联系人: ${model.contacts_name}"
        tvGatherPhone.text = "联系方式: ${model.contacts_phone}"

        // Opens the leader's profile, passing the user number under the same key used for the
        // stored user number.
        ivLeaderAvatar.setOnClickListener {
            val b = Bundle()
            b.putInt(C.SP_USERNO, model.user_no)
            val intent = Intent(activity, PeopleCheckActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }


    }

    override fun hideLeaderInfo() {
    }


    @SuppressLint("SetTextI18n")
    override fun showActorInfo(model: ActorListByStatus) {
        layoutActorInfo.visibility = View.VISIBLE
        layoutActorLine.visibility = View.VISIBLE
        layoutLeaderInfo.visibility = View.VISIBLE
        // The host receives the state each time actor data arrives.
        mListener?.showTemState(mState)
        GlideLoader.loadAvatar(activity, ivActorAvatar, model.photo_url ?: "")
        tvActorAge.text = model.age.toString() + "岁"
        tvActorLocation.text = model.live_place
        tvActorName.text = model.nickname
        tvActorSex.isSelected = model.sex == 0
        // The lists are 0-based while the state starts at 1, so state 2 reads entry 1 of both the
        // text list and the color list.
        tvActorState.text = CommonList.sSignStateList[mState - 1]
        tvActorState.setTextColor(ContextCompat.getColor(activity, CommonList.sSignStateColorList[mState - 1]))
        tvActorMoney.text = "¥" + model.salary + " / 工"
        tvApplyTime.text = "报名时间: " + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(model.create_time)
        // All three times come from the first sign record. Only sign_time gets an empty-text
        // fallback; the other two are concatenated as they are.
        tvSignTime.text = "签到时间: " + (model.actorSignList[0].sign_time ?: "")
        tvFinishTime.text = "收工时间: " + model.actorSignList[0].off_time
        tvSettingTime.text = "结算时间: " + model.actorSignList[0].confirm_off_time
    }

    override fun hideActorInfo() {
        // INVISIBLE keeps the space the layouts take up, so the page does not shift when there is
        // no data.
        layoutActorInfo.visibility = View.INVISIBLE
        layoutActorLine.visibility = View.INVISIBLE
        layoutLeaderInfo.visibility = View.INVISIBLE
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context is cast to both listener types, so a host lacking either one throws
        // ClassCastException here.
        mListener = context as OnTemporaryStateListener
        mDataChangeListener = context as OnDataChangeListener
    }

    /**
     * Runs the presenter's init again with the stored id and state, reloading the actor data and
     * then the leader data. initView must already have set mRequireId.
     */
    fun refresh() {
        mPresenter?.init(mRequireId, mState)

    }
}
