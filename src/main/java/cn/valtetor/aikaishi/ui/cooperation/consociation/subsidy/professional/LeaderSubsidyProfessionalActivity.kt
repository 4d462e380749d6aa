/*
 * Screen where a leader reviews the first applied actor and their total pay. The actor's details
 * and base salary come from the launching intent, and the total starts at that base. A result
 * returned under request code TYPE_EXTRA carries subsidy JSON; its subsidy_salary is added to the
 * base, and the observable delegate refreshes both salary labels. Leaving by either back path
 * returns the last subsidy JSON to the caller, wrapped in an array.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.professional

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_leader_settle_professional.*

import org.json.JSONArray
import org.json.JSONObject

class LeaderSubsidyProfessionalActivity :
    BaseMvpActivity<LeaderSubsidyProfessionalContract.View, LeaderSubsidyProfessionalPresenter>(),
    LeaderSubsidyProfessionalContract.View {

    private lateinit var mActorList: ArrayList<ActorListByStatus>
    private lateinit var mRequireInfo: ActorRequireInfo

    /**
     * Request code matched in onActivityResult; it is 0 unless changed.
     */
    private var TYPE_EXTRA = 0
    private var mLeaderName: String = ""
    private lateinit var mRequireId: String
    private var mSubsidy: String = ""
    internal var mBasicSalary = 0
    private var mExtraSalary: Int = 0

    private fun goBack() {
        val intent = Intent()
        // With no subsidy received, the caller gets "[]"; otherwise a one-element array, e.g.
        // {"subsidy_salary":"200"} becomes [{"subsidy_salary":"200"}].
        var subsidyList = "[]"
        val subsidyJsonArray = JSONArray()

        if (!TextUtils.isEmpty(mSubsidy)) {
            subsidyJsonArray.put(JSONObject(mSubsidy))
            subsidyList = subsidyJsonArray.toString()
        }
        val b = Bundle()
        b.putString(IntentKey.SUBSIDY_LIST, subsidyList)
        intent.putExtras(b)
        // The result is always RESULT_OK, even when no subsidy was chosen.
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The new value already includes mBasicSalary, so it is shown as is.
     */
    private var mFinalSalary: Int by Delegates.observable(0) { _, _, newValue ->
        tvSubsidyAllSalary.text = "共计: ¥$newValue"
        tvSubsidyActorSalary.text = "¥$newValue"
    }

    override fun getLayoutId(): Int = R.layout.activity_leader_settle_professional

    override fun initView() {
        // Requires all three extras and a non-empty list; `!!` or index 0 throw otherwise, and
        // only the first actor is shown.
        mActorList = intent.extras!!.getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)!!
        mRequireInfo = intent.extras!!.getParcelable(IntentKey.ACTOR_REQUIRE_INFO)!!
        mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)!!
        // 显示基础信息
        tvBasicNickname.text = mActorList[0].nickname
        tvBasicLocation.text = mActorList[0].live_place
        tvBasicAge.text = "${mActorList[0].age}岁"
        ivBasicSex.isSelected = mActorList[0].sex == 0
        GlideLoader.loadAvatar(this, ivBasicAvatar, mActorList[0].photo_url ?: "")
        mBasicSalary = mActorList[0].salary
        // Assigning through the delegate fills the labels at once, e.g. salary 300 shows "共计:
        // ¥300".
        mFinalSalary = mBasicSalary
    }

    override fun bindView() {
        ivBasicAvatar.setOnClickListener {
            enterPersonInfo(mActorList[0].user_no)
        }

        flSubsidyRoot.setOnClickListener {

        }
    }

    override val provide: LifecycleProvider<ActivityEvent>
        get() = this

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code, or not RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == TYPE_EXTRA) {
            val extra = data?.extras?.getString(IntentKey.EXTRA_EXPLAIN)
            if (!TextUtils.isEmpty(extra)) {
                mSubsidy = extra!!
                val subsidyJSON = JSONObject(extra)
                val subsidy_salary = subsidyJSON.getString("subsidy_salary")
                // Each new result replaces the previous subsidy rather than adding to it, e.g.
                // base 300 with "200" gives 500. A non-integer string throws
                // NumberFormatException.
                mExtraSalary = subsidy_salary.toInt()
                mFinalSalary = mExtraSalary + mBasicSalary
            }
        }
    }

    /**
     * Both this and the system back button go through goBack, so the result is set either way.
     */
    override fun onBack() {
        goBack()
    }

    override fun onBackPressed() {
        goBack()
    }
}
