/*
 * Shows a pull-to-refresh list of crew schedules for one cooperation and opens a follow-up screen
 * when a row is tapped. initView reads the rows, the info type and two salary values from the
 * arguments and passes them to the presenter. showRole builds the UserStateAdapter for a role
 * type. A row tap goes to the presenter's enterNext, and each enter method opens one activity with
 * the Bundle it receives. A checkbox tap toggles selection and tells the host ConsociationActivity
 * whether any row is checked, and a pull notifies the host through OnDataChangeListener.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.state

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrewSchedule
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.ActorApplyCancelActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadCancelActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.complete.CompleteActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem.AgreeInviteActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro.LeadRecommendProfessionalActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem.LeadContinueActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.sign.ActorSignActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.LeaderUnderwayActivity

/**
 * @explain 合作方的信息
 */
class UserStateFragment : BaseMvpFragment<UserStateContract.View, UserStatePresenter>(), UserStateContract.View {
    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    /**
     * In this class only showRole assigns it, and it is used from initView onward.
     */
    lateinit var mAdapter: UserStateAdapter
    private var mDataChangeListener: OnDataChangeListener? = null

    /**
     * Stays -1 until initView reads INFO_TYPE, which falls back to 4 when the argument is absent.
     */
    private var mInfoType = -1

    private var mDataList:List<CooperationCrewSchedule> = arrayListOf()

    override fun initView() {
        mInfoType = arguments.getInt(IntentKey.INFO_TYPE, 4)
        mDataList = arguments.getParcelableArrayList(IntentKey.RECRUIT_LIST)
        val leaderSalary = arguments.getInt(IntentKey.SALARY_LEADER, 0)
        val temSalary = arguments.getInt(IntentKey.SALARY_TEMPORARY, 0)

        val recycleView = view.findViewById<RecyclerView>(R.id.recycler_fragment)
        recycleView.layoutManager = LinearLayoutManager(activity)

        mPresenter?.init(mDataList,leaderSalary,temSalary)

        // mAdapter must already be set by showRole at this point, or this lateinit access throws
        // UninitializedPropertyAccessException.
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPresenter?.enterNext(position)
            }
        })

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivCheck -> {
                        // After the toggle, the whole checked list is rebuilt to tell the host
                        // whether at least one row is selected; the activity must be a
                        // ConsociationActivity, or the cast throws ClassCastException.
                        mAdapter.setNegative(position)

                        if (mAdapter.getSettleList().isEmpty()) {
                            (activity as ConsociationActivity).setIsSelect(false)
                        } else {
                            (activity as ConsociationActivity).setIsSelect(true)
                        }
                    }
                }
            }
        })

        // A pull only calls dataChange on the host, and nothing here loads rows itself.
        view.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            mDataChangeListener?.dataChange()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement OnDataChangeListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mDataChangeListener = context as OnDataChangeListener
    }

    interface OnDataChangeListener {
        fun dataChange()
    }

    fun selectAll(isAll: Boolean) {
        mAdapter.selectAll(isAll)
    }

    override fun showRole(type: Int) {
        // Replaces any previous adapter, and every row starts unchecked because the adapter's
        // constructor sets all flags to false.
        mAdapter = UserStateAdapter(activity, mDataList, type,mInfoType)
        view.findViewById<RecyclerView>(R.id.recycler_fragment).adapter = mAdapter
    }

    fun refreshData(model: List<CooperationCrewSchedule>) {
        // Replaces the rows and clears all selections; the presenter opens the rows it now holds.
        mAdapter.addDataAndTag(model)
        // The adapter is updated first and the presenter second, so both hold the same rows for
        // later enterNext positions.
        mPresenter?.refresh(model)
    }

    override fun enterApplyCancel(b: Bundle) {
        goNext(ActorApplyCancelActivity::class.java, b)
    }

    override fun enterLeadCancel(b: Bundle) {
        goNext(LeadCancelActivity::class.java, b)
    }

    override fun enterInvite(b: Bundle) {
        goNext(AgreeInviteActivity::class.java, b)
    }

    override fun enterRecommend(b: Bundle) {
        goNext(LeadRecommendProfessionalActivity::class.java, b)
    }

    override fun enterSign(b: Bundle) {
        goNext(ActorSignActivity::class.java, b)
    }

    override fun enterComplete(b: Bundle) {
        goNext(CompleteActivity::class.java, b)
    }

    override fun enterTemporaryList(b: Bundle) {
        goNext(LeaderUnderwayActivity::class.java, b)
    }

    override fun enterLeadRecruit(b: Bundle) {
        goNext(LeadContinueActivity::class.java, b)
    }

    override fun enterProfessionalContinue(b: Bundle) {
        // Opens the same activity as enterTemporaryList; only the Bundle passed in differs.
        goNext(LeaderUnderwayActivity::class.java, b)
    }
}
