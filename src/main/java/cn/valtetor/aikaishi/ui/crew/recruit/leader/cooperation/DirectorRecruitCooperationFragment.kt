/*
 * Fragment that lists cooperation leaders for one actor requirement. initView reads the require id
 * and requirement info from the arguments, sets up the RecyclerView and adapter, asks the
 * presenter for the list, and wires the clicks. The presenter answers through showCooperationList,
 * which replaces the adapter data, and showSignNum, which toggles the top header. Icon taps open a
 * personal page, row taps open RecommendActivity with the leader's number and the requirement's id
 * and salary, and onRefresh repeats the same request.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.cooperation

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.crew.recommend.temporary.RecommendActivity

class DirectorRecruitCooperationFragment : BaseMvpFragment<DirectorRecruitCooperationContract.View, DirectorRecruitCooperationPresenter>(),
        DirectorRecruitCooperationContract.View {
    private lateinit var mRequireId: String
    private lateinit var mAdapter: LeaderCooperationAdapter
    private var mRequireInfo: ActorRequireInfo? = null

    override fun getLayout(): Int = R.layout.fragment_list_leader

    override fun initView() {
        // A missing id becomes an empty string, which is still sent to the presenter.
        mRequireId = arguments.getString(IntentKey.ACTOR_REQUIRE_ID, "")
        mRequireInfo = arguments.getParcelable(IntentKey.ACTOR_REQUIRE_INFO)

        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(activity)
        mAdapter = LeaderCooperationAdapter(activity!!)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter

        // The request goes out before the listeners below are attached, and rows appear only once
        // showCooperationList fills the adapter.
        mPresenter?.getCooperation(mRequireId)

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivSelect -> {
                        // Toggles this row's selection tag and redraws the whole list.
                        mAdapter.selectItem(position)
                    }
                    R.id.ivIcon -> {
                        val item = mAdapter.getDataInPosition(position)
                        goPersonal(item.user_no.toInt())
                    }
                }
            }
        })
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val item = mAdapter.getDataInPosition(position)
                val b = Bundle()
                b.run {
                    // The user number is passed as a string here, but the icon handler above
                    // converts it with toInt for the personal page.
                    putString(IntentKey.USER_NO, item.user_no.toString())
                    putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                    putInt(IntentKey.ALL_NUM, item.people_num)
                    putInt(IntentKey.SALARY, mRequireInfo?.salary!!.toInt())
                }
                goNext(RecommendActivity::class.java, b)
            }
        })
    }

    override fun showCooperationList(list: List<CooperationLeader>) {
        mAdapter.addDataTag(list)
    }

    @SuppressLint("SetTextI18n")
    override fun showSignNum(isShow: Boolean, allNum: Int, signNum: Int) {
        if (isShow) {
            view!!.findViewById<FrameLayout>(R.id.llTop).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvType).text = "已确认演员协拍"
            // For example, signNum 3 and allNum 5 shows 3/5.
            view!!.findViewById<TextView>(R.id.tvCount).text = "$signNum/$allNum"
        } else {
            view!!.findViewById<FrameLayout>(R.id.llTop).visibility = View.GONE
        }
    }

    /**
     * Reloads with the stored require id, and the adapter then drops the old rows and clears all
     * selections.
     */
    fun onRefresh() {
        mPresenter?.getCooperation(mRequireId)
    }
}
