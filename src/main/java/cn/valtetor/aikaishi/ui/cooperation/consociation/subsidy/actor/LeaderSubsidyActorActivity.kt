/*
 * Shows a leader's actor orders and lets the user attach a subsidy to each actor, keeping a
 * running total. `initView` reads the actor requirement id and base salary from the intent and
 * asks the presenter to load; the presenter then calls back `leaderInfo`, `showActorList` and
 * `showRecruitCount`. Tapping a row goes through the presenter's `setSubsidy` to `goSetSubsidy`,
 * which opens the explain screen using the row position as the request code. Each returned JSON is
 * stored by position and the total is recomputed. Leaving by either back path returns all stored
 * subsidies as a JSON array string.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrder
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra.LeaderSubsidyExplainActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import org.json.JSONArray
import org.json.JSONObject

class LeaderSubsidyActorActivity : BaseMvpActivity<LeaderSubsidyActorContract.View, LeaderSubsidyActorPresenter>(),
        LeaderSubsidyActorContract.View {

    /**
     * Starting point for every total recompute, and shown alone before any subsidy exists.
     */
    private var mBasicSalary: Int = 0 //默认工资
    /**
     * Taken from the first order's salary; a row's shown salary is this plus that row's subsidy.
     */
    private var mSingleSalary: Int = 0 //单个演员默认工资
    /**
     * `showActorList` and `showRecruitCount` may arrive in either order; each rewrites the
     * "current/all" text using the latest value of both counts.
     */
    private var mAllCount: Int = 0 //总需求人数
    private var mCurrentCount: Int = 0
    /**
     * Keyed by row position, which is also the request code, so editing a row again replaces its
     * entry rather than adding one.
     */
    private val mSubsidyMap: HashMap<Int, JSONObject> = HashMap()
    private var mFinalSalary: Int = 0
    private lateinit var mAdapter: LeaderSubsidyActorAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_leader_subsidy
    }

    override fun initView() {
        showToolbarBack()

        // `extras!!` throws if the activity is started without extras.
        val actorRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        mBasicSalary = intent.extras!!.getInt(IntentKey.SALARY)
        mPresenter?.getActorOrderList(actorRequireId)
        findViewById<RecyclerView>(R.id.rvSubsidyList).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tvSubsidySalary).text = "共计: ¥$mBasicSalary"
    }

    override fun bindView() {
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun leaderInfo(avatar: String, nickname: String, location: String, age: Int, sex: Int, userNo: Int) {
        findViewById<ImageView>(R.id.ivBasicSex).isSelected = sex == 0
        GlideLoader.loadRoundCompress(this, findViewById(R.id.ivBasicAvatar), avatar, 60)
        findViewById<TextView>(R.id.tvBasicNickname).text = nickname
        findViewById<TextView>(R.id.tvBasicAge).text = age.toString() + " 岁"
        findViewById<TextView>(R.id.tvBasicLocation).text = location
        findViewById<ImageView>(R.id.ivBasicAvatar).setOnClickListener {
            enterPersonInfo(userNo)
        }
    }

    override fun showActorList(list: List<ActorOrder>) {
        // `list[0]` throws on an empty list; the first order's salary is used as the default for
        // every row.
        mAdapter = LeaderSubsidyActorAdapter(this, list[0].salary)
        findViewById<RecyclerView>(R.id.rvSubsidyList).adapter = mAdapter
        mAdapter.addData(list)

        mSingleSalary = list[0].salary.toInt()
        mCurrentCount = list.size
        findViewById<TextView>(R.id.tvSubsidyCount).text = "$mCurrentCount/$mAllCount"

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivBasicAvatar -> {
                        enterPersonInfo(list[position].user_no)
                    }
                }
            }
        })

        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPresenter?.setSubsidy(position)
            }
        })
    }

    override fun showRecruitCount(count: Int) {
        findViewById<TextView>(R.id.tvRecruitAllCount).text = "已领 $count 人"
        mAllCount = count
        findViewById<TextView>(R.id.tvSubsidyCount).text = "$mCurrentCount/$mAllCount"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val explain = data?.extras?.getString(IntentKey.EXTRA_EXPLAIN)
            // A missing or empty explain string leaves the map, the row and the total unchanged.
            if (!TextUtils.isEmpty(explain)) {
                if (mSubsidyMap.containsKey(requestCode)) {
                    mSubsidyMap.remove(requestCode)
                }
                val currentJson = JSONObject(explain)
                // For example, with a single salary of 200 and a subsidy of "50", that row shows
                // 200 + 50 = 250.
                mAdapter.replaceSalary(requestCode, mSingleSalary + currentJson.getString(JsonKey.SUBSIDY_SALARY).toFloat())
                mSubsidyMap[requestCode] = currentJson

                // The total is rebuilt from the base each time rather than incremented, so
                // re-editing a row is not counted twice. For example, base 1000 with subsidies 50
                // and 30 gives 1080; changing the 50 to 20 gives 1050.
                mFinalSalary = mBasicSalary
                mSubsidyMap.entries.forEach { entry ->
                    val h = entry.value.getString(JsonKey.SUBSIDY_SALARY).toInt()
                    mFinalSalary += h
                }
                findViewById<TextView>(R.id.tvSubsidySalary).text = "共计: ¥$mFinalSalary"
            }
        }
    }

    /**
     * The back key and the toolbar back both go through `goBack`, so the caller always receives a
     * result.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onBack() {
        goBack()
    }

    private fun goBack() {
        val intent = Intent()

        // Returns "[]" when no subsidy was set, so the caller always gets a JSON array; `HashMap`
        // iteration order is not the row order.
        var result = "[]"
        val array = JSONArray()

        if (mSubsidyMap.isNotEmpty()) {
            mSubsidyMap.entries.forEach { entry ->
                array.put(entry.value)
            }
            result = array.toString()
        }

        val b = Bundle()
        b.putString(IntentKey.SUBSIDY_LIST, result)
        intent.putExtras(b)
        // `RESULT_OK` is sent even when nothing was changed.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun goSetSubsidy(b: Bundle, position: Int) {
        // Passing the position as the request code is what lets `onActivityResult` find the row to
        // update.
        enterNextForResult(LeaderSubsidyExplainActivity::class.java, position, b)
    }
}
