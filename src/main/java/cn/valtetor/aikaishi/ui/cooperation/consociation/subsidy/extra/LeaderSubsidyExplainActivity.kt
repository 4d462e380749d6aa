/*
 * Screen where a leader enters a subsidy amount and optional explanations for an order, then
 * returns them to the calling screen as a JSON string. initView reads the ids from the intent and
 * asks the presenter for the actor's record. The presenter answers through showActorInfo and
 * showLeaderName. Saving requires only a subsidy amount and finishes with RESULT_OK.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_leader_subsidy_explain.*

import org.json.JSONObject

class LeaderSubsidyExplainActivity : BaseMvpActivity<LeaderSubsidyExplainContract.View, LeaderSubsidyExplainPresenter>(), LeaderSubsidyExplainContract.View {
    override fun getLayoutId(): Int = R.layout.activity_leader_subsidy_explain
    private lateinit var mOrderId:String

    override fun initView() {
        showToolbarBack()
        // The extras bundle is required; the !! throws if the activity was started without one.
        val requireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        val userNo = intent.extras!!.getInt(IntentKey.USER_NO)
        // Defaults to 0 when the caller passed no extra salary, so the label then shows 0.
        val extraSalary = intent.extras!!.getInt(IntentKey.EXTRA_EXPLAIN, 0)
        mOrderId = intent.extras!!.getString(IntentKey.ORDER_ID)

        tvExtraSalary.text = extraSalary.toString()
        // mPresenter is nullable; when it is null no request is sent and the time labels are never
        // filled.
        mPresenter?.getActorInfo(requireId, userNo)
    }

    override fun showActorInfo(model: ActorSignInfo) {
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        // SimpleDateFormat treats the Long create_time as epoch milliseconds in the device's
        // default time zone.
        tvExtraCreateTime.text = "报名时间: ".plus(sdf.format(model.create_time))
        // Only the first sign-in record is shown, and its sign and off times are displayed as
        // received, without reformatting.
        tvExtraSignTime.text = "签到时间: ".plus(model.actorSignList[0].sign_time)
        tvExtraFinishTime.text = "收工时间: ".plus(model.actorSignList[0].off_time)
    }

    override fun bindView() {
        etExtraSalaryExplain.onFocusChangeListener = getEditFocusListener()
        etExtraSalarySubsidy.onFocusChangeListener = getEditFocusListener()
        etExtraSalarySubsidyExplain.onFocusChangeListener = getEditFocusListener()
        tvExtraSave.setOnClickListener {
            if (TextUtils.isEmpty(etExtraSalarySubsidy.text.toString())) {
                showToast("请输入补助金额")
            } else {
                val json = JSONObject()
                json.put(JsonKey.ORDER_ID, mOrderId)
                // Explanation keys are added only when their fields are non-empty, while the order
                // id and subsidy are always written.
                if (!TextUtils.isEmpty(etExtraSalaryExplain.text.toString()))
                    json.put(JsonKey.ACTOR_SALARY_EXPLAIN, etExtraSalaryExplain.text.toString())
                json.put(JsonKey.SUBSIDY_SALARY, etExtraSalarySubsidy.text.toString())
                if (!TextUtils.isEmpty(etExtraSalarySubsidyExplain.text.toString()))
                    json.put(JsonKey.SUBSIDY_SALARY_EXPLAIN, etExtraSalarySubsidyExplain.text.toString())
                val intent = Intent()
                intent.putExtra(IntentKey.EXTRA_EXPLAIN, json.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun showLeaderName(nickname: String) {
        tvExtraLeaderName.text = "演员协拍姓名: ".plus(nickname)
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

}
