/*
 * Shows a leader's profile above two lists: pending applicants that can be ticked and already
 * confirmed people that can be removed. initView builds both lists, reads the user number, salary,
 * total count and requirement id from the intent, and hands the id and user number to the
 * presenter, which calls back the show and hide methods to fill the header and lists. bindView
 * relies on the adapters that initView creates, so it has to run after it. The ticks in the
 * applicant list decide whether the confirm button and the select-all icon are on.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.temporary

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.crew.recommend.professional.LeadRecommendAdapter
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_recommend.*

class RecommendActivity : BaseMvpActivity<RecommendContract.View, RecommendPresenter>(), RecommendContract.View {

    override fun getLayoutId(): Int = R.layout.activity_recommend

    private lateinit var mApplyAdapter: LeadRecommendAdapter
    private lateinit var mApplyManager: LinearLayoutManager
    private lateinit var mConfirmAdapter: RecommendCoordinatorAdapter
    private lateinit var mConfirmManager: LinearLayoutManager

    private var mSalary = 0
    private var mAllNum = 0

    override fun initView() {
        showToolbarBack()

        bottom_select_all_iv.isSelected = false
        bottom_next_step_tv.isEnabled = false
        bottom_next_step_tv.text = "确认合作"

        // 申请列表
        mApplyManager = LinearLayoutManager(this)
        leader_waiting_rv.layoutManager = mApplyManager
        mApplyAdapter = LeadRecommendAdapter(this, false)
        leader_waiting_rv.adapter = mApplyAdapter

        // 确认列表
        mConfirmManager = LinearLayoutManager(this)
        leader_confirm_rv.layoutManager = mConfirmManager
        mConfirmAdapter = RecommendCoordinatorAdapter(this)
        leader_confirm_rv.adapter = mConfirmAdapter

        // Each !! throws if the activity was started without extras; salary and total count fall
        // back to 0 when their keys are absent, and the requirement id falls back to an empty
        // string.
        val userNo = intent.extras!!.getString(IntentKey.USER_NO)
        mSalary = intent.extras!!.getInt(IntentKey.SALARY)
        mAllNum = intent.extras!!.getInt(IntentKey.ALL_NUM)
        val actorRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID, "")

        leader_complete_count_tv.text = "认领人数: $mAllNum"

        mPresenter?.init(actorRequireId, userNo)
    }

    override fun bindView() {
        // item点击
        mApplyAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {

            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_select -> { // 选择
                        // The button is enabled once one row is ticked; select-all lights only
                        // when every row is ticked, e.g. 3 of 3, and the non-zero check keeps it
                        // off for an empty list where 0 equals 0.
                        bottom_next_step_tv.isEnabled = mApplyAdapter.getSelectSize() != 0
                        bottom_select_all_iv.isSelected = mApplyAdapter.getSelectSize() != 0 && mApplyAdapter.getSelectSize() == mApplyAdapter.getSize()
                    }
                    R.id.iv_icon -> { // 个人主页
                        val model = mApplyAdapter.getDataInPosition(position)
                        enterPersonInfo(model.user_no)
                    }
                }
            }
        })

        mConfirmAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {

            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_item_apply -> { // 个人主页
                        val model = mConfirmAdapter.getDataInPosition(position)
                        enterPersonInfo(model.user_no)
                    }
                    R.id.recommend_delete_tv -> { // 删除
                        // Removal is requested by adapter position; the presenter resolves which
                        // entry that is.
                        mPresenter?.cancel(position)
                    }
                }
            }
        })

        // 确认按钮
        bottom_next_step_tv.setOnClickListener {
            // The selection goes to the presenter before finish(), and the screen closes without
            // waiting on any callback.
            mPresenter?.confirmSelect(mApplyAdapter.getSelectList())
            this.finish()
        }

        // 全选
        bottom_select_all_iv.setOnClickListener {
            // The icon and its label both toggle from the icon's current state, so the icon alone
            // holds the select-all state.
            selectAll(!bottom_select_all_iv.isSelected)
        }

        bottom_select_all_tv.setOnClickListener {
            selectAll(!bottom_select_all_iv.isSelected)
        }
    }

    // Enables confirm whenever select-all is turned on, even if the applicant list is empty;
    // turning it off disables confirm.
    private fun selectAll(isAll: Boolean) {
        bottom_select_all_iv.isSelected = isAll
        bottom_next_step_tv.isEnabled = isAll
        mApplyAdapter.selectAll(isAll)
    }

    override fun getLifecycleProvide(): LifecycleProvider<ActivityEvent> = this

    @SuppressLint("SetTextI18n")
    override fun showLeaderMsg(model: IdentityInfo) {
        tvLeaderAge.text = "${model.age}岁"
        tvLeaderName.text = model.realName
        tvLeaderLocation.text = model.livePlace

        // Sex code 0 shows the icon as selected; any other value leaves it unselected.
        ivLeaderSex.isSelected = model.sex == 0
        ivLeadSelect.visibility = View.GONE

        // A null photo URL is passed as an empty string.
        GlideLoader.loadAvatar(this, ivLeaderAvatar, model.photoUrl?: "")

        // 个人主页
        ivLeaderAvatar.setOnClickListener {
            // Captures this call's model, and each call replaces the previous listener, so the
            // latest leader's profile opens.
            enterPersonInfo(model.userNo)
        }
    }

    override fun showConfirmList(model: ArrayList<ActorApplyListByStatus>) {
        // Count reads confirmed against claimed, e.g. 2 confirmed of 5 shows 2/5; the salary comes
        // from the intent, not from the list.
        mConfirmAdapter.refreshData(model)

        // 确认人数
        recommend_number_tv.text = "确认人数: ${model.size}/${mAllNum}"

        // 一个人多少钱
        recommend_salary_tv.text = "¥ ${mSalary}/工"
    }

    override fun showApplyList(model: ArrayList<ActorApplyListByStatus>) {
        // 更新确认按钮
        bottom_next_step_tv.isEnabled = false
        // 更新全选按钮
        bottom_select_all_iv.isSelected = false

        mApplyAdapter.addDataAndTag(model)

        // 推荐人数
        recommend_all_tv.text = "推荐人数: ${model.size}"
    }

    // The confirm footer stays hidden whether the header is shown or hidden, while the apply
    // footer below follows its header.
    override fun showConfirmHead() {
        leader_confirm_top.visibility = View.VISIBLE
        leader_confirm_foot.visibility = View.GONE
    }

    override fun hideConfirmHead() {
        leader_confirm_top.visibility = View.GONE
        leader_confirm_foot.visibility = View.GONE
    }

    override fun showApplyHead() {
        leader_apply_top.visibility = View.VISIBLE
        leader_apply_foot.visibility = View.VISIBLE
    }

    override fun hideApplyHead() {
        leader_apply_top.visibility = View.GONE
        leader_apply_foot.visibility = View.GONE
    }
}
