/*
 * Lists the actors of a crew, lets the user search, select and open them, and returns the
 * selection to the screen that started it. initView stores the crew id and requests the unfiltered
 * list. Every change to the search text sends a new request, and each reply from the presenter
 * reaches the adapter through showLianxi. Row taps open ActorLianxiActivity, avatar taps open
 * personal info, and the select icons mark rows. The bottom button totals the selected rows'
 * salaries, joins their order ids, sets these as the activity result and finishes.
 */
package cn.valtetor.aikaishi.ui.publish.lianxi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import cn.valtetor.aikaishi.ui.publish.PublishNewbillActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_actor_lianxi.*

class AddLianxiActorActivity : BaseMvpActivity<ActorInvitedContract.View, ActorInvitedPresenter>(), ActorInvitedContract.View {

    // Set once in initView and reused by every list query, including those sent from the search
    // box.
    private lateinit var mCrewId: String
    private var mAdapter = LianxiActorAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_actor_lianxi
    }

    override fun initView() {
        showToolbarBack()
        mCrewId = intent.extras!!.getString(IntentKey.CREW_ID)
        rcRecycler.layoutManager = LinearLayoutManager(this)
        rcRecycler.adapter = mAdapter
        // A null keyword requests the unfiltered list.
        mPresenter?.getLianxiList(mCrewId, null)
        tvBottomComplete.text = "一键添加"
    }

    override fun bindView() {
        ivBottomSelect.setOnClickListener {
            // selectAll receives the icon's new state: true after the first tap and false after
            // the next.
            ivBottomSelect.isSelected = !ivBottomSelect.isSelected
            mAdapter.selectAll(ivBottomSelect.isSelected)
        }

        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                val data = mAdapter.getDataInPosition(position)
                // Opens the detail screen with this row's crew_id and user_no, the two extras
                // ActorLianxiActivity requires.
                val intent = Intent(this@AddLianxiActorActivity, ActorLianxiActivity::class.java)
                val bundle = Bundle()
                bundle.putString(IntentKey.CREW_ID, data.crew_id)
                bundle.putInt(IntentKey.USER_NO, data.user_no)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener{
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivAvatar -> {
                        val data = mAdapter.getDataInPosition(position)
                        // Avatar taps pass the row's user_no to enterPersonInfo, while the select
                        // icon calls selectItem for this row alone.
                        enterPersonInfo(data.user_no)
                    }
                    R.id.ivBaseSelect -> {
                        mAdapter.selectItem(position)
                    }
                }
            }
        })
        // 清除搜索
        tvClear.setOnClickListener {
            etSearchCir.setText("")
        }
        tvCancle.setOnClickListener {
            etSearchCir.setText("")
        }
        etSearchCir.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-empty text triggers a search; clearing the field through tvClear or
                // tvCancle reloads the full list. Emptiness is checked before trimming, so
                // whitespace-only text searches with an empty string.
                if (!TextUtils.isEmpty(etSearchCir.text.toString())) {
                    // The keyword is trimmed, so " ab " is sent as "ab".
                    mPresenter?.getLianxiList(mCrewId, etSearchCir.text.trim().toString())
                } else {
                    mPresenter?.getLianxiList(mCrewId, null)
                }
            }

        })
        // 完成
        tvBottomComplete.setOnClickListener {
            val selectList: List<EvenPlayActor> = mAdapter.getSelectItem()
            var sumPrice = 0.0
            // Stays null when nothing is selected, in which case num is 0 and salary is 0.0.
            var sumIds: String? = null
            for (i in selectList.indices) {
                // Salaries add as doubles: rows of 300 and 450.5 give 750.5.
                sumPrice += selectList[i].totlesalary.toDouble()
                // The first id starts the string and later ones follow a comma, so ids A, B and C
                // become "A,B,C"; order_id!! fails on a null id.
                if (i == 0){
                    sumIds = selectList[i].order_id!!
                } else {
                    sumIds = "$sumIds,${selectList[i].order_id!!}"
                }
            }
            val intent = Intent()
            val b = Bundle()
            b.putInt("num", selectList.size)
            b.putDouble("salary", sumPrice)
            b.putString("orderIds", sumIds)
            intent.putExtras(b)
            // The caller receives result code LIANXI_REQUEST with the extras num, salary and orderIds, so
            // these keys must match what it reads.
            setResult(PublishNewbillActivity.LIANXI_REQUEST, intent)

            // Closes the screen so the caller receives the result set just above.
            finish()
        }
    }


    override fun showLianxi(model: List<EvenPlayActor>) {
        // Both the initial load and every search reply arrive here.
        mAdapter.addDataTag(model)
    }

    override fun showMessage(model: List<GroupUser>) {

    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun enterInfo(b: Bundle) {
        // Opens PeopleCheckActivity with the bundle the presenter built.
        enterNext(PeopleCheckActivity::class.java, b)
    }

    override fun showLianxiDate(model: EvenPlay) {

    }

    override fun inviteSucceed() {
        showToast("发送邀请成功")
    }

}
