/*
 * Lets the user pick actors from a list the presenter loads, then send them an invitation for one
 * requirement. The adapter holds per-row flags, and this activity mirrors them in mSelectList, an
 * ascending list of selected positions that invite receives. Tapping a row's select icon toggles
 * that position through mTag. The bottom control selects or clears all rows. The send button is
 * enabled only while something is selected.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.publish.EvenPlay
import cn.valtetor.aikaishi.ui.publish.EvenPlayActor
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.Collections

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_actor_invited.*

class ActorInvitedActivity : BaseMvpActivity<ActorInvitedContract.View, ActorInvitedPresenter>(), ActorInvitedContract.View {


    private var mAdapter = ActorInviteAdapter(this)

    private lateinit var mRequireId: String

    // Selected row positions, kept in ascending order.
    private var mSelectList = mutableListOf<Int>()

    // Each assignment toggles the selection of the item at the given position
    private var mTag: Int by Delegates.observable(-1) { _, _, newProperty ->
        if (mSelectList.contains(newProperty)) {
            // On a MutableList<Int>, remove takes an element rather than an index. This drops the
            // position value itself.
            mSelectList.remove(newProperty)
        } else {
            mSelectList.add(newProperty)
        }
        mAdapter.setNegation(newProperty)
        // The select-all icon lights only when every row is chosen, for example 3 of 3.
        ivBottomSelect.isSelected = mSelectList.size == mAdapter.size
        tvBottomComplete.isEnabled = mSelectList.size != 0
        // Appended positions go to the end, so sorting keeps the list ascending before it is sent.
        Collections.sort(mSelectList)
    }


    override fun getLayoutId(): Int = R.layout.activity_actor_invited


    override fun initView() {
        showToolbarBack()
        rcRecycler.layoutManager = LinearLayoutManager(this)
        rcRecycler.adapter = mAdapter
        // The request only starts loading here; rows arrive later through showMessage.
        mPresenter?.getInviteList()
        mRequireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        tvBottomComplete.text = "邀请"

    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_select -> mTag = position
                    R.id.iv_icon -> mPresenter?.enterDetail(position)
                }

            }
        })
        ivBottomSelect.setOnClickListener { selectAll() }
        tvBottomAll.setOnClickListener { selectAll() }
        tvBottomComplete.setOnClickListener {
            // Sends row positions, not user records, in ascending order.
            mPresenter?.invite(mRequireId, mSelectList)
        }
    }


    // Flips the bottom icon first and uses its new state for every row. Selecting with 4 rows
    // rebuilds mSelectList as [0, 1, 2, 3]; clearing empties it.
    private fun selectAll() {
        ivBottomSelect.isSelected = !ivBottomSelect.isSelected
        mAdapter.selectAll(ivBottomSelect.isSelected)
        mSelectList.clear()
        if (ivBottomSelect.isSelected) {
            mSelectList.addAll(0 until mAdapter.size)
        }
        tvBottomComplete.isEnabled = ivBottomSelect.isSelected
    }

    override fun showLianxi(model: List<EvenPlayActor>) {

    }

    override fun showLianxiDate(model: EvenPlay) {
    }

    override fun showMessage(model: List<GroupUser>) {
        // Hands the presenter's users to the adapter, which adds one unselected flag for each of
        // them.
        mAdapter.addDataAndTag(model)
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun enterInfo(b: Bundle) {
        // Opens PeopleCheckActivity with the bundle the presenter built for the tapped avatar.
        enterNext(PeopleCheckActivity::class.java, b)
    }

    override fun inviteSucceed() {
        showToast("发送邀请成功")
    }

}
