/*
 * Shows one actor's scheduled dates in a crew, with a header of that actor's details. initView
 * reads the crew id and user number from the launching intent and asks the presenter for data. The
 * reply comes back through showLianxiDate, which fills both the list adapter and the header views.
 * Tapping a row's down or up arrow expands or collapses that row.
 */
package cn.valtetor.aikaishi.ui.publish.lianxi

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.ActorInvitedContract
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.ActorInvitedPresenter
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.GroupUser
import cn.valtetor.aikaishi.ui.publish.EvenPlay
import cn.valtetor.aikaishi.ui.publish.EvenPlayActor
import cn.valtetor.aikaishi.ui.publish.PlayActorDate
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_actor_lianxi_person.*

class ActorLianxiActivity : BaseMvpActivity<ActorInvitedContract.View, ActorInvitedPresenter>(), ActorInvitedContract.View {

    private var mCrewId: String? = null
    // Stays -1 until initView reads USER_NO, and Bundle.getInt gives 0, not -1, when the key is
    // absent.
    private var mUserNo: Int = -1
    // The one adapter instance that initView attaches and that the click handler and
    // showLianxiDate both act on.
    private var mAdapter = LianxiActorDateAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_actor_lianxi_person
    }

    override fun initView() {
        showToolbarBack()
        // The !! calls fail if the activity was started without extras; AddLianxiActorActivity
        // always supplies CREW_ID and USER_NO when it opens this screen.
        mCrewId = intent.extras!!.getString(IntentKey.CREW_ID)
        mUserNo = intent.extras!!.getInt(IntentKey.USER_NO)
        rcRecycler.layoutManager = LinearLayoutManager(this)
        rcRecycler.adapter = mAdapter
        // Skipped silently when no presenter exists; otherwise the reply arrives in
        // showLianxiDate.
        mPresenter?.getLianxiDateList(mCrewId!!, mUserNo)
    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                val data = mAdapter.getDataInPosition(position)
                when (v.id) {
                    R.id.ivDown -> {
                        // Passes true for ivDown and false for ivUp to the adapter's isShow for
                        // the tapped row.
                        mAdapter.isShow(position, true)
                    }
                    R.id.ivUp -> {
                        mAdapter.isShow(position, false)
                    }
                    else -> {

                    }
                }
            }
        })
    }

    override fun showLianxiDate(mData: EvenPlay) {
        mAdapter.addDataTag(mData.result)
        //--------以下是，顶部人员信息
        GlideLoader.loadAvatar(this, ivAuditAvatar, mData.photo_url ?: "")
        tvRealName.text = mData.actor_name
        tvRoleName.text = "角色:${mData.role_name}"
        tvTimes.text = mData.num.toString()
        tvTotalSalary.text = "¥${mData.totlesalary}"
        // Selected only when sex is 0; any other value, such as 1, leaves the icon unselected.
        actorSex.isSelected = mData.sex == 0
    }

    override fun showLianxi(model: List<EvenPlayActor>) {

    }

    override fun showMessage(model: List<GroupUser>) {
    }

    // Returns the activity itself, so the presenter can bind its Rx work to this activity's
    // lifecycle events.
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun enterInfo(b: Bundle) {
        enterNext(PeopleCheckActivity::class.java, b)
    }

    override fun inviteSucceed() {
        showToast("发送邀请成功")
    }
}
