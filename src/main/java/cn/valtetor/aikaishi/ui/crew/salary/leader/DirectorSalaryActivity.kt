/*
 * Shows a director's settlement table for a leader's actors. initView reads the requirement ids,
 * order ids and user number from the intent extras, asks the presenter for the actor list, and
 * attaches the adapter to the list view. showActorList appends the rows and writes the combined
 * salary plus subsidy total. It also registers an avatar click handler that opens the profile of
 * the tapped row's user.
 */
package cn.valtetor.aikaishi.ui.crew.salary.leader

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.ui.main.IdentityInfo

import kotlinx.android.synthetic.main.activity_director_settle_new.*

/**
 * 导演：结算表
 */
class DirectorSalaryActivity: BaseMvpActivity<DirectorLeaderSalaryContract.View, DirectorLeaderSalaryPresenter>(),
        DirectorLeaderSalaryContract.View {

    private val mAdapter = DirectorLeaderSalaryAdapter(this)
    private var mLeaderNo: String? = null
    private lateinit var requireIds: String
    private lateinit var ordIds: String

    override fun getLayoutId(): Int = R.layout.activity_director_settle_new

    override fun initView() {
        showToolbarBack()

        requireIds = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        ordIds = intent.extras!!.getString(IntentKey.ORDER_ID)
        mLeaderNo = intent.extras!!.getString(IntentKey.USER_NO)

        // The `!!` throws if the intent had no USER_NO extra. Nothing is requested while
        // mPresenter is null.
        mPresenter?.getActorList(requireIds, mLeaderNo!!, ordIds)

        rvSettleList.layoutManager = LinearLayoutManager(this)
        rvSettleList.adapter = mAdapter
    }

    override fun bindView() {

    }

    override fun showBasicInfo(model: IdentityInfo) {

    }

    override fun getProvide(): DirectorSalaryActivity = this

    @SuppressLint("SetTextI18n")
    override fun showActorList(list: List<ActorSettle>) {
        mAdapter.addData(list)

        // Salary and subsidy are summed separately and then added. For example, salaries 100 and
        // 200 with subsidies 20 and 0 give "共计：¥320".
        val salary = list.sumBy { it.salary }
        val subisdySalary = list.sumBy { it.subsidy_salary }
        tvAllSalary.text = "共计："+"\u00a5" + (salary+subisdySalary).toString()

        // A new listener is added on each call. The handler captures this call's list and indexes
        // it by the clicked adapter position.
        this.mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener{
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivCommonAvatar -> {
                        enterPersonInfo(list[position].user_no)
                    }
                    else -> {}
                }
            }
        })
    }
}
