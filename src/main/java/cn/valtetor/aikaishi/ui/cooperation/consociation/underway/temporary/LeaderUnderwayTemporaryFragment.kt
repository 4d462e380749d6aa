/*
 * Shows the actors of one status for a requirement and tracks which rows are selected. initView
 * reads the status and requirement from arguments, requests the list from the presenter and builds
 * the adapter; the presenter answers through addData and isEmpty. Selection taps are reported to
 * the host activity, which is cast to OnSelectAllListener and LeaderUnderwayActivity, while the
 * attach context is cast to OnDataChangeListener. Pull-to-refresh hands reloading to the host
 * through dataChange, and refresh repeats the original request.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.temporary

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.LeaderUnderwayActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import kotlinx.android.synthetic.main.fragment_state_temporary.*

class LeaderUnderwayTemporaryFragment: BaseMvpFragment<LeaderUnderwayTemporaryContract.View, LeaderUnderwayTemporaryPresenter>(), LeaderUnderwayTemporaryContract.View {
    private var actorStatus = 0
    private lateinit var mSelectAllListener: OnSelectAllListener
    private lateinit var mAdapter: ActorUnderwayAdapter
    private lateinit var mRequireInfo: ActorRequireInfo
    private var mDataChangeListener: OnDataChangeListener? = null

    override fun getLayout(): Int = R.layout.fragment_state_temporary

    @SuppressLint("SetTextI18n")
    override fun initView() {
        actorStatus = arguments.getInt(IntentKey.ACTOR_STATE)
        mRequireInfo = arguments.getParcelable(IntentKey.ACTOR_REQUIRE_INFO)
        mPresenter?.getActorList(arguments.getString(IntentKey.ACTOR_REQUIRE_ID), actorStatus)

        tvAllCount.text = "/${mRequireInfo.people_num}"
        rvList.layoutManager = LinearLayoutManager(activity)
        // Actor status 1 gives adapter state 2, which hides the select icon; any other status
        // gives state 0, which shows it.
        mAdapter = ActorUnderwayAdapter(activity, when(actorStatus) {
            1 -> 2
            else -> 0
        })
        rvList.adapter = mAdapter

        srlRefresh.setOnRefreshListener {
            mDataChangeListener?.dataChange()
            // The spinner is cleared at once, because reloading is left to the host.
            srlRefresh.isRefreshing = false
        }

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: android.view.View) {
                when(v.id) {
                    R.id.ivBaseAvatar -> {
                        goNext(PeopleCheckActivity::class.java, Bundle().apply {
                            putInt(IntentKey.USER_NO, mAdapter.getDataInPosition(position).user_no)
                        })
                    }
                    R.id.ivBaseSelect -> {
                        // Reports all selected only for a non-empty list with every flag set: 3
                        // rows with 3 flags set gives true, and 0 rows gives false.
                        mSelectAllListener.selectAllTemporary(mAdapter.size != 0 && mAdapter.size == getSelectList().size)

                        when(getSelectList().isEmpty()) {
                            // The host is told whether at least one row is selected.
                            true -> (activity as LeaderUnderwayActivity).setIsSelect(false)
                            false -> (activity as LeaderUnderwayActivity).setIsSelect(true)
                        }
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mSelectAllListener = activity as OnSelectAllListener
        // If the host does not implement these interfaces, the casts throw ClassCastException.
        mDataChangeListener = context as OnDataChangeListener
    }

    override fun addData(list: MutableList<ActorListByStatus>) {
        // The size of the received list is shown next to the "/people_num" total set in initView.
        tvSignCount.text = "${list.size}"
        mAdapter.addDataAndTag(list)
    }

    override fun isEmpty(isEmpty: Boolean) {
        llTop.visibility = when(isEmpty) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    fun getSelectList(): ArrayList<ActorListByStatus> {
        val list = arrayListOf<ActorListByStatus>()
        val size = mAdapter.size
        // Flags are read in data order, so the result keeps the list order; mTagList must hold at
        // least mAdapter.size entries.
        val selectedPositions = (0 until size).filter { mAdapter.mTagList[it] }
        list.addAll(selectedPositions.map { mAdapter.getDataInPosition(it) })
        return list
    }

    fun isAll() {
        val size = mAdapter.size
        val isAll = if (mAdapter.size == 0) false else size == getSelectList().size
        mSelectAllListener.selectAllTemporary(isAll)
    }

    fun selectAll(selectAll: Boolean) {
        // With an empty list there is nothing to change, so the method returns without notifying
        // the adapter.
        if (mAdapter.size == 0) return
        mAdapter.selectAll(selectAll)
    }

    fun refresh() {
        // Reuses the requirement id from arguments and the status read in initView, so it runs
        // only after initView.
        mPresenter?.getActorList(arguments.getString(IntentKey.ACTOR_REQUIRE_ID), actorStatus)
    }

    interface OnSelectAllListener {
        fun selectAllTemporary(isAll: Boolean)
    }

    interface OnDataChangeListener {
        fun dataChange()
    }
}
