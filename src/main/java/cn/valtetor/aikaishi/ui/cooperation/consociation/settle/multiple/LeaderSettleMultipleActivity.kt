/*
 * Shows settlement rows for one or more requirement ids, lets the user attach subsidies to each
 * row through a child screen, and submits the collected subsidies. initView reads the ids from the
 * intent and asks the presenter for data, which comes back through showSettleInfo and showSam to
 * fill the adapter and store the base and per-row salaries. A row tap goes through the presenter
 * to goSubsidyList, which starts the subsidy screen with the row position as request code.
 * onActivityResult uses that code to file the returned JSON array in mSubsidyMap, which the
 * complete button hands to commitApply.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor.LeaderSubsidyActorActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_leader_settle_multiple.*

import org.json.JSONArray

class LeaderSettleMultipleActivity : BaseMvpActivity<LeaderSettleMultipleContract.View, LeaderSettleMultiplePresenter>(),
    LeaderSettleMultipleContract.View {

    private val mAdapter = LeaderSettleAdapter()
    /**
     * Keyed by row position (the request code). Each value is the subsidy array returned for that
     * row, and a later result for the same row replaces it.
     */
    private var mSubsidyMap = HashMap<Int, JSONArray>()

    private lateinit var mRequireIds: String
    private val mRequireList = ArrayList<String>()

    private var mBasicSalary = 0
    private var mSubsidySalary = 0
    private var mLeaderSalary = 0
    /**
     * Per-row salaries from showSam, indexed like the adapter rows. It must be filled before any
     * subsidy result arrives, because onActivityResult reads it by request code.
     */
    private val mSalaryList = ArrayList<Float>()

    override fun getLayoutId() = R.layout.activity_leader_settle_multiple

    override fun initView() {
        showToolbarBack()

        mRequireIds = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        val crewId = intent.extras.getString(IntentKey.CREW_ID)
        mPresenter?.getSettleList(mRequireIds, crewId)

        if (mRequireIds.contains(",")) {
            // For example, "a1,b2" yields two entries.
            mRequireList.addAll(mRequireIds.split(","))
        } else {
            mRequireList.add(mRequireIds)
        }

        rvSettleList.layoutManager = LinearLayoutManager(this)
        rvSettleList.adapter = mAdapter
    }

    override fun bindView() {
        mAdapter.setOnItemClick(object : LeaderSettleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The presenter builds the bundle and calls goSubsidyList back with this same
                // position.
                mPresenter?.getSubsidyList(position)
            }

        })
        tvSettleBottomComplete.setOnClickListener {
            mPresenter?.commitApply(mSubsidyMap)
        }
    }

    override val provide: LifecycleProvider<ActivityEvent>
        get() = this

    @SuppressLint("SetTextI18n")
    override fun showSettleInfo(list: List<GoSettle>) {
        mAdapter.refreshData(list)
        tvSettleBottomNumber.text = "共 ${mAdapter.mDataList.size} 人"
    }

    @SuppressLint("SetTextI18n")
    override fun showSam(basicSalary: Int, leaderSalary: Int, list: List<Float>) {
        mBasicSalary = basicSalary
        mLeaderSalary = leaderSalary
        mSalaryList.clear()
        mSalaryList.addAll(list)

        tvSettleBottomSalary.text = mBasicSalary.toDouble().toString()
        tvSettleBottomExtra.text = "(含 $mSubsidySalary 补贴)"
    }

    override fun goSubsidyList(b: Bundle, position: Int) {
        // The position doubles as the request code, which is how a result is matched to its row.
        enterNextForResult(LeaderSubsidyActorActivity::class.java, position, b)
    }

    override fun applySuccess() {
        finish()
        showToast("申请成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (mSubsidyMap.containsKey(requestCode)) {
                mSubsidyMap.remove(requestCode)
            }
            val subsidyList = data?.extras?.getString(IntentKey.SUBSIDY_LIST)
            // Each object in the array must carry SUBSIDY_SALARY as an integer string, or toInt
            // throws.
            val mJsonArray = JSONArray(subsidyList)
            mSubsidyMap[requestCode] = mJsonArray

            //点击item的补贴合计
            var currentSubsidySalary = 0
            // For example, entries "50" and "30" give 80, so a row whose salary is 200f is redrawn
            // as 280f.
            for (i in 0 until mJsonArray.length()) {
                val s = mJsonArray.getJSONObject(i).getString(JsonKey.SUBSIDY_SALARY)
                currentSubsidySalary += s.toInt()
            }

            //刷新当前item的salary
            mAdapter.replaceSalary(requestCode, currentSubsidySalary + mSalaryList[requestCode])

            // The grand total is rebuilt from every stored row, so a replaced result is not
            // counted twice. For example, rows holding 80 and 20 give 100, and with a base of 1000
            // the label reads 1100.0.
            mSubsidySalary = 0
            for ((_, v) in mSubsidyMap) {
                (0 until v.length()).map { v.getJSONObject(it).getString(JsonKey.SUBSIDY_SALARY).toInt() }.forEach {
                    mSubsidySalary += it
                }
            }
            tvSettleBottomSalary.text = "共计: ¥${(mBasicSalary + mSubsidySalary).toDouble()}"
            tvSettleBottomExtra.text = "(含 ${mSubsidySalary} 补贴)"
        }
    }

}
