/*
 * Shows the recruit entries passed in the fragment arguments as a selectable, pull-to-refresh list
 * and turns taps into screen changes. initView reads the arguments and hands the list to the
 * presenter. The presenter answers through the RecruitContract.View callbacks: userType builds the
 * adapter, and the other callbacks start activities with the bundle the presenter prepared.
 * Refreshing goes out to the host activity through OnDataChangeListener and comes back in through
 * refresh.
 */
package cn.valtetor.aikaishi.ui.crew.state

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.valtetor.actiont.ui.crew.detail.RecruitListPresenter
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.apply.leader.LeaderApplyActivity
import cn.valtetor.aikaishi.ui.crew.apply.pro.ProfessionalApplyActivity
import cn.valtetor.aikaishi.ui.crew.apply.tem.TemporaryApplyActivity
import cn.valtetor.aikaishi.ui.crew.belong.DirectorNotOwnerActivity
import cn.valtetor.aikaishi.ui.crew.hassettled.pro.DirectorSettledProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.hassettled.tem.DirectorSettledTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.joingroup.TemporaryJoinCircleActivity
import cn.valtetor.aikaishi.ui.crew.recruit.professional.DirectorRecruitProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.crew.sign.pro.DirectorSignProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.sign.tem.DirectorSignTemporaryActivity

class RecruitListFragment : BaseMvpFragment<RecruitContract.View, RecruitListPresenter>(), RecruitContract.View {

    /**
     * Filled from the arguments in initView, then given to both the presenter and the adapter that
     * userType builds.
     */
    private lateinit var mRecruitList: ArrayList<RecruitDetail>
    private val mTag = mutableListOf<Boolean>()
    private var mDataChangeListener: OnDataChangeListener? = null
    /**
     * Both salaries default to 0 when the argument is absent. They are copied into the bundles for
     * temporary recruiting, signing and temporary applying.
     */
    private var mLeaderSalary: Int = 0
    private var mTemSalary: Int = 0
    /**
     * Comes from the IS_MY argument. A value of 1 shows the interval view, and the value is also
     * passed to the adapter constructor.
     */
    private var mIsMy = 0
    private lateinit var mAdapter: RecruitAdapter

    override fun getLayout(): Int = R.layout.fragment_list

    override fun initView() {
        // The fragment must be created with arguments, because arguments!! throws when they are
        // null.
        mRecruitList = arguments!!.getParcelableArrayList(IntentKey.RECRUIT_LIST)
        mLeaderSalary = arguments!!.getInt(IntentKey.SALARY_LEADER, 0)
        mTemSalary = arguments!!.getInt(IntentKey.SALARY_TEMPORARY, 0)
        mIsMy = arguments!!.getInt(IntentKey.IS_MY, 0)

        // Adds one false flag for each initial entry, so three entries give three flags.
        for (i in 0 until mRecruitList.size) {
            mTag.add(false)
        }

        view!!.findViewById<RecyclerView>(R.id.recycler_fragment).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler_fragment).setHasFixedSize(true)

        // This call must lead to userType before the listener setup below runs. mAdapter is
        // lateinit and is assigned only in userType, so reading it earlier throws
        // UninitializedPropertyAccessException. If mPresenter is null, the call is skipped.
        mPresenter?.init(mRecruitList)


        view!!.findViewById<View>(R.id.viewInterval).visibility = if (mIsMy == 1) View.VISIBLE else View.GONE//招募计划隐藏，加入我的页面可见
        // Child-view clicks are dispatched by view id. Only the apply button triggers an action,
        // and clicks on other child views are ignored.
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.tv_apply_for -> mPresenter?.applyFor(position)
                }
            }

        })
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPresenter?.itemClick(position)
            }
        })
        // The fragment does not reload data on its own. The host is expected to fetch new data and
        // then call refresh, which stops the spinner.
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            mDataChangeListener?.onDataFresh()
        }
    }

    override fun enterEmpty(bundle: Bundle) {
        goNext(DirectorNotOwnerActivity::class.java,bundle)
    }


    /**
     * Because of the safe calls on view, a call made after the view is destroyed still updates the
     * adapter but leaves the spinner alone.
     */
    fun refresh(model: MutableList<RecruitDetail>) {
        mAdapter.refreshDataAndTag(model)
        view?.findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false
    }

    fun selectAll(isSelect: Boolean) {
        mAdapter.selectAll(isSelect)
    }

    interface OnDataChangeListener {
        fun showSelectAll(isAll: Boolean)
        fun onDataFresh()
    }

    /**
     * An empty selection always reports false, even for an empty list where 0 == 0 would be true.
     * With 3 of 3 items selected the result is true, and with 2 of 3 it is false.
     */
    fun isSelectAll() {
        val selectAll: Boolean = if (mAdapter.getSelectItem().size == 0) {
            false
        } else mAdapter.getSelectItem().size == mAdapter.size
        mDataChangeListener?.showSelectAll(selectAll)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement OnDataChangeListener, otherwise this cast throws
        // ClassCastException on attach.
        mDataChangeListener = activity as OnDataChangeListener
    }

    fun getSelectItems(): List<RecruitDetail> {
        return mAdapter.getSelectItem()
    }

    /**
     * Each navigation callback copies the presenter's bundle into an explicit intent. The
     * temporary and signing variants first add both salaries to that bundle.
     */
    override fun recruitPro(bundle: Bundle) {
        val intent = Intent(activity, DirectorRecruitProfessionalActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun recruitTemp(bundle: Bundle) {
        // Writes into the caller's bundle itself, adding both salaries and an IS_CURRENT value of
        // 0.
        bundle.putInt(IntentKey.SALARY_LEADER, mLeaderSalary)
        bundle.putInt(IntentKey.SALARY_TEMPORARY, mTemSalary)
        bundle.putInt(IntentKey.IS_CURRENT, 0)
        val intent = Intent(activity, DirectorRecruitTemporaryActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun signPro(bundle: Bundle) {
        bundle.putInt(IntentKey.SALARY_LEADER, mLeaderSalary)
        bundle.putInt(IntentKey.SALARY_TEMPORARY, mTemSalary)
        val intent = Intent(activity, DirectorSignProfessionalActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun signTemp(bundle: Bundle) {
        bundle.putInt(IntentKey.SALARY_LEADER, mLeaderSalary)
        bundle.putInt(IntentKey.SALARY_TEMPORARY, mTemSalary)
        val intent = Intent(activity, DirectorSignTemporaryActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun leaderApply(bundle: Bundle) {
        val intent = Intent(activity, LeaderApplyActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun professionalApply(bundle: Bundle) {
        val intent = Intent(activity, ProfessionalApplyActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun temporaryApply(bundle: Bundle) {
        bundle.putInt(IntentKey.SALARY_LEADER, mLeaderSalary)
        bundle.putInt(IntentKey.SALARY_TEMPORARY, mTemSalary)
        val intent = Intent(activity, TemporaryApplyActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun enterCircleJoin(bundle: Bundle) {
        goNext(TemporaryJoinCircleActivity::class.java,bundle)
    }

    override fun settledPro(bundle: Bundle) {
        goNext(DirectorSettledProfessionalActivity::class.java,bundle)
    }

    override fun settledTem(bundle: Bundle) {
        goNext(DirectorSettledTemporaryActivity::class.java,bundle)
    }

    /**
     * Both settle callbacks open the same activity, so only the bundle contents tell the two cases
     * apart.
     */
    override fun proSettle(bundle: Bundle) {
        goNext(DirectorSettleActivity::class.java,bundle)
    }

    override fun temSettle(bundle: Bundle) {
        goNext(DirectorSettleActivity::class.java,bundle)
    }

    /**
     * Called through the presenter. Each call builds a new adapter for the given type, replaces
     * the current one on the RecyclerView and loads the original argument list, not any refreshed
     * data.
     */
    override fun userType(type: Int) {
        mAdapter = RecruitAdapter(activity!!, type, mIsMy)
        view!!.findViewById<RecyclerView>(R.id.recycler_fragment).adapter = mAdapter
        mAdapter.refreshDataAndTag(mRecruitList)
        mAdapter.notifyDataSetChanged()
    }

}
