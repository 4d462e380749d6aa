/*
 * Shows the actors on one role requirement and lets the leader attach a subsidy to each actor,
 * then hands all the subsidies back to the calling screen. initView reads the actor list and
 * requirement from the intent extras, fills the header and builds the adapter. bindView needs
 * mAdapter, so it only works after initView has run. Tapping a row opens the explain screen with
 * the row position as its request code, and onActivityResult uses that code to file the returned
 * JSON under the row and recompute the total. Going back turns the collected entries into a JSON
 * array string in the result.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra.LeaderSubsidyExplainActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_leader_subsidy.*

import org.json.JSONArray
import org.json.JSONObject

class LeaderSubsidyTemporaryActivity : BaseMvpActivity<LeaderSubsidyTemporaryContract.View, LeaderSubsidyTemporaryPresenter>(), LeaderSubsidyTemporaryContract.View {

    private lateinit var mRequireId: String

    private lateinit var mAdapter: LeaderSubsidyTemporaryAdapter
    private lateinit var mRequireInfo: ActorRequireInfo
    private lateinit var mActorList: ArrayList<ActorListByStatus>

    /**
     * Returned subsidy JSON keyed by row position; a second result for the same row replaces the
     * first.
     */
    private val mSubsidyMap = HashMap<Int, JSONObject>()
    private var mBasicSalary = 0
    private var mFinalSalary = 0
    private var mAllNumber = 0
    private var mSingleSalary = 0

    override fun getLayoutId(): Int = R.layout.activity_leader_subsidy

    override fun initView() {
        showToolbarBack()

        mActorList = intent.extras.getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)
        mRequireInfo = intent.extras.getParcelable(IntentKey.ACTOR_REQUIRE_INFO)
        mAllNumber = intent.extras.getInt(IntentKey.APPLY_COUNT)
        mRequireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        // Requires at least one actor in the list; an empty list throws here and again when the
        // adapter is built.
        mSingleSalary = mActorList[0].salary

        // The settlement date label is always today's date, not a date taken from the requirement.
        tvSubsidyDate.text = SimpleDateFormat("MM月dd日结算").format(System.currentTimeMillis())
        tvRecruitAllCount.text = "已领: ${mRequireInfo.people_num} 人"
        tvSubsidyCount.text = "${mActorList.size}/${mRequireInfo.people_num}"

        val roleName = if (TextUtils.isEmpty(mRequireInfo.role_name)) {
            "临时演员/${if (mRequireInfo.sex == 0) "男" else "女"}"
        } else {
            mRequireInfo.role_name
        }
        tvSubsidyRoleName.text = roleName

        // The total without subsidies is the actor count times the requirement salary, truncated
        // to Int; for example, 3 actors at 150 gives 450.
        mBasicSalary = (mActorList.size * mRequireInfo.salary).toInt()
        tvSubsidySalary.text = "共计: ¥$mBasicSalary"


        rvSubsidyList.layoutManager = LinearLayoutManager(this)
        mAdapter = LeaderSubsidyTemporaryAdapter(this, mActorList[0].salary)
        rvSubsidyList.adapter = mAdapter

        mAdapter.addData(mActorList)
    }

    override fun bindView() {
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val intent = Intent(this@LeaderSubsidyTemporaryActivity, LeaderSubsidyExplainActivity::class.java)
                val explainExtra = Bundle()
                explainExtra.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                explainExtra.putString(IntentKey.ORDER_ID, mActorList[position].order_id)
                explainExtra.putInt(IntentKey.USER_NO, mActorList[position].user_no)
                explainExtra.putInt(IntentKey.EXTRA_EXPLAIN, mRequireInfo.salary.toInt())
                intent.putExtras(explainExtra)
                // The row position doubles as the request code, so onActivityResult can tell which
                // row the result belongs to.
                startActivityForResult(intent, position)
            }
        })

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivBasicAvatar -> enterPersonInfo(mActorList[position].user_no)
                }
            }
        })
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    /**
     * Presenter callback that fills the leader header; tapping the avatar opens that leader's
     * profile.
     */
    override fun leaderInfo(avatar: String, nickname: String, location: String, age: Int, sex: Int, userNo: Int) {
        ivBasicSex.isSelected = sex == 0
        GlideLoader.loadRoundCompress(this, ivBasicAvatar, avatar, 60)
        tvBasicNickname.text = nickname
        tvBasicAge.text = "$age 岁"
        tvBasicLocation.text = location
        ivBasicAvatar.setOnClickListener { enterPersonInfo(userNo) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val result = data?.extras?.getString(IntentKey.EXTRA_EXPLAIN)
            // An absent or empty result leaves the row, the map and the total unchanged.
            if (!TextUtils.isEmpty(result)) {
                if (mSubsidyMap.containsKey(requestCode)) {
                    mSubsidyMap.remove(requestCode)
                }
                val resultJson = JSONObject(result)
                // The row's shown salary becomes the single salary plus the subsidy, for example
                // 150 + 30 = 180, which also makes the adapter show the extra flag.
                mAdapter.replaceSalary(requestCode, mSingleSalary + resultJson.getString(JsonKey.SUBSIDY_SALARY).toInt())
                mSubsidyMap[requestCode] = resultJson
                // The total is rebuilt from the basic salary each time, so editing a row again
                // does not add its subsidy twice; 450 with subsidies of 30 and 20 gives 500.
                mFinalSalary = mBasicSalary
                mSubsidyMap.forEach { (_, value) ->
                    mFinalSalary += value.getString(JsonKey.SUBSIDY_SALARY).toInt()
                }
                tvSubsidySalary.text = "共计: ¥" + mFinalSalary
            }
        }
    }

    override fun onBackPressed() = goBack()
    override fun onBack() = goBack()

    /**
     * Both the back key and the toolbar back end here, and the result is always RESULT_OK even
     * when nothing was changed.
     */
    private fun goBack() {
        val intent = Intent()

        // 将 HashMap 转为 jsonArray 格式对象
        var result = "[]"
        val jsonArray = JSONArray()
        if (mSubsidyMap.isNotEmpty()) {
            // Entries go into the array in HashMap iteration order, which need not match row
            // order.
            mSubsidyMap.forEach { (_, value) ->
                jsonArray.put(value)
            }
            result = jsonArray.toString()
        }

        Logger.i("Result: $result")
        val extra = Bundle()
        extra.putString(IntentKey.SUBSIDY_LIST, result)
        intent.putExtras(extra)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
