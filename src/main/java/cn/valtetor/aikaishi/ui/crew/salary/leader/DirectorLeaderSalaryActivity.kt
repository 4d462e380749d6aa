/*
 * Shows one leader's pending pay settlement: a header with the leader's profile, a list of actors
 * with their pay, a grand total and today's date. The requirement ids and leader number come from
 * the launching intent and go to the presenter. The presenter calls back into showActorList and
 * showBasicInfo. The refuse button hands the same ids to the presenter, then returns RESULT_OK and
 * closes at once.
 */
package cn.valtetor.aikaishi.ui.crew.salary.leader

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

/**
 * Description  单个给导演长结算薪酬
 */
class DirectorLeaderSalaryActivity : BaseMvpActivity<DirectorLeaderSalaryContract.View, DirectorLeaderSalaryPresenter>(), DirectorLeaderSalaryContract.View {

    override fun getProvide(): DirectorLeaderSalaryActivity = this

    private lateinit var requireIds: String
    private var mLeaderNo: String = ""
    private var mAdapter = DirectorLeaderSalaryAdapter(this)

    override fun getLayoutId(): Int = R.layout.activity_director_settle_detail

    override fun initView() {
        showToolbarBack()
        requireIds = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        // Must hold a numeric string, because it is parsed with toInt here and in the presenter; a
        // non-numeric value throws NumberFormatException.
        mLeaderNo = intent.extras!!.getString(IntentKey.USER_NO)
        // Results are posted to the main thread, so they arrive after initView returns, by which
        // time the adapter below is attached.
        mPresenter?.getActorList(requireIds, mLeaderNo, null)
        findViewById<RecyclerView>(R.id.rvSettleList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSettleList).adapter = mAdapter
        // Formats today's month and day. For 15 March this shows 03月15日结算.
        var dateFormat = SimpleDateFormat("MM月dd日结算")
        findViewById<TextView>(R.id.tvSettleDate).text = dateFormat.format(System.currentTimeMillis())
    }

    override fun bindView() {
        findViewById<TextView>(R.id.refuse).setOnClickListener {
            // The activity finishes right after this call returns, whatever the presenter does
            // with the request.
            mPresenter?.refuseSettle(requireIds, mLeaderNo.toInt())
            val intent = Intent()
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun showActorList(list: List<ActorSettle>) {
        mAdapter.addData(list)
        // Each actor counts base salary plus subsidy, taken from this list only. Two actors at
        // 300+50 and 200+0 show 共计: ¥550.
        val allSalary = list.sumBy { it.subsidy_salary + it.salary }
        findViewById<TextView>(R.id.tvSettleAllSalary).text = "共计: ¥$allSalary"

        // A listener is registered on each call, and the position indexes the list passed in that
        // call.
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivCommonAvatar -> enterPersonInfo(list[position].user_no)
                }
            }
        })
    }

    override fun showBasicInfo(model: IdentityInfo) {
        findViewById<TextView>(R.id.tvBasicNickname).text = model.nickname
        findViewById<TextView>(R.id.tvBasicAge).text = "${model.age}岁"
        findViewById<TextView>(R.id.tvBasicLocation).text = model.livePlace
        // Sex 0 gives the selected icon state, matching the adapter, which shows 0 as 男.
        findViewById<ImageView>(R.id.ivBasicSex).isSelected = model.sex == 0
        GlideLoader.loadRoundCompress(this, findViewById(R.id.ivBasicAvatar), model.photoUrl ?: "", 60)

        // Opens the leader's own profile, re-parsing the leader number each click.
        findViewById<ImageView>(R.id.ivBasicAvatar).setOnClickListener { enterPersonInfo(mLeaderNo.toInt()) }
    }
}
