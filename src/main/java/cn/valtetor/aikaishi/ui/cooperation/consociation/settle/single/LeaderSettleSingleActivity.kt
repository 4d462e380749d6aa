/*
 * Shows a leader's settlement confirmation for one actor requirement, taken from the intent
 * extras. On start it asks the presenter for settlement info, passing the applicant count.
 * showApplyInfo then fills in actor pay, leader pay and the headcount. Tapping the root row after
 * that info has arrived opens the temporary subsidy screen, and its result is summed into the
 * totals. The complete button submits the subsidy JSON together with the actor list.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.single

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary.LeaderSubsidyTemporaryActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.socialize.utils.Log

import kotlinx.android.synthetic.main.activity_leader_settle_single.*
import org.jetbrains.anko.toast
import org.json.JSONArray

/**
 * 领队申请结算确认单
 */
class LeaderSettleSingleActivity : BaseMvpActivity<LeaderSettleSingleContract.View,LeaderSettleSinglePresenter>(),LeaderSettleSingleContract.View {

    /**
     * These lateinit fields are set in initView, so every other method needs initView to have run
     * first.
     */
    private lateinit var mRequireId: String
    private lateinit var mRequireInfo: ActorRequireInfo
    private lateinit var mSettleList: ArrayList<ActorListByStatus>
    private var mActorSalary: Double = 0.0
    private var mAllNum: Int = 0
    private var mAllNumber: Int = 0
    private var mLeaderSalary: Double = 0.0
    private var mCaptainSalary: Double = 0.0
    private var mSubsidySalary: Int = 0
    private var mLeaderInfo: LeadApplyInfo? = null
    private var mJsonArray: JSONArray = JSONArray()

    override fun getLayoutId(): Int = R.layout.activity_leader_settle_single

    override fun initView() {
        showToolbarBack()
        // Each extra is required, and a missing one throws NullPointerException before the screen
        // is filled.
        mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)!!
        mRequireInfo = intent.extras!!.getParcelable(IntentKey.ACTOR_REQUIRE_INFO)!!
        mSettleList = intent.extras!!.getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)!!
        mAllNumber = mSettleList.size
        // The count is sent as a string, and the reply comes back through showApplyInfo.
        mPresenter?.getLeadApplySettle(mRequireId,mSettleList.size.toString())

        // When role_name is empty, the label falls back to a temporary-actor name, with sex 0
        // giving the first gender label and any other value the second.
        tvSettleRoleName.text = if (!TextUtils.isEmpty(mRequireInfo.role_name)) {
            mRequireInfo.role_name
        } else {
            "临时演员/${if (mRequireInfo.sex == 0) "男" else "女"}"
        }
        tvSettleRecruitCount.text = "招募人数: ${mRequireInfo.people_num}人"
        tvSettleAgeRang.text = "年龄需求: ${mRequireInfo.age}"
    }

    override fun bindView() {
        tvSettleBottomComplete.setOnClickListener {
            try {
                // The array stays "[]" until onActivityResult replaces it, and any exception, such
                // as the UnsupportedEncodingException that commitApply declares, is only logged.
                mPresenter?.commitApply(mJsonArray.toString(),mSettleList)
            } catch (e: Exception) {
                Log.e("Exception----", e.toString())
            }
        }

        llSettleLeaderSubsidy.setOnClickListener {

        }

        rlSettleRoot.setOnClickListener {
            // This check keeps the subsidy screen closed until showApplyInfo has stored the info.
            if (mLeaderInfo != null) {
                val bundle = Bundle()
                bundle.putParcelableArrayList(IntentKey.LEAD_APPLY_LIST, mSettleList)
                bundle.putParcelable(IntentKey.ACTOR_REQUIRE_INFO, mRequireInfo)
                bundle.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                bundle.putInt(IntentKey.APPLY_COUNT, mAllNumber)

                // Only requirements with no role name open the subsidy screen, using request code
                // 0.
                if (TextUtils.isEmpty(mRequireInfo.role_name)) {
                    startActivityForResult(
                            Intent(this, LeaderSubsidyTemporaryActivity::class.java)
                                    .putExtras(bundle), 0
                    )
                }
            }
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent>  = this

    override fun showApplyInfo(model: LeadApplyInfo) {
        mLeaderInfo = model
        Log.e("showApplyInfo", "-----------$model------${model.leadSalary}")

        // For example, a salary of 150 and 4 actors gives 600.0.
        mActorSalary = mRequireInfo.salary * mSettleList.size
        tvSettleSalary.text = "¥$mActorSalary"

        // The extra one counts the leader, so 4 actors shows 5 people.
        mAllNum = mSettleList.size + 1
        tvSettleBottomNumber.text = "共 $mAllNum 人"

        mCaptainSalary = model.leadSalary!!.toDouble()
        tvSettleLeaderSalary.text = "¥$mCaptainSalary"

        mLeaderSalary = if (!TextUtils.isEmpty(mRequireInfo.role_name)) {
            0.0
        } else {
            // For example, a proportional of 10 with 4 actors at 150 gives 10 × 4 × 150 / 100 =
            // 60.0.
            model.proportional * mSettleList.size * mRequireInfo.salary / 100
        }

        tvSettleBottomExtra.text = "(含 0 补贴)"
        tvSettleBottomSalary.text = (mActorSalary + mCaptainSalary).toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // This replaces the stored array rather than appending to it, so the latest result is
            // what gets submitted.
            mJsonArray = JSONArray(data?.extras?.getString(IntentKey.SUBSIDY_LIST))
            var salary = 0

            for (i in 0 until mJsonArray.length()) {
                // Each entry's subsidy is parsed as an Int, so a non-integer throws; entries of
                // "20" and "30" make salary 50, and the totals become 650 plus the leader pay.
                salary += mJsonArray.getJSONObject(i).getString(JsonKey.SUBSIDY_SALARY).toInt()
            }
            mSubsidySalary = salary
            tvSettleSalary.text = "¥${mActorSalary + mSubsidySalary}"
            tvSettleBottomSalary.text = "共计: ¥${mActorSalary + mSubsidySalary + mCaptainSalary}"
            tvSettleBottomExtra.text = "(含 $mSubsidySalary 补贴)"
        }
    }

    override fun applySuccess() {
        toast("提交成功")
        // The screen closes only after the presenter reports success.
        finish()
    }
}
