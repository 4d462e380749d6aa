/*
 * Shows a non-scrolling list of crews taken from the fragment arguments and remembers which crew
 * id is marked current. It reports current-crew changes to an attached listener. Tapping a row's
 * delete area opens a confirmation dialog that asks the presenter to complete that crew. Tapping
 * the checkbox or label asks the presenter to make that crew current. Presenter results return
 * through setCurrentItem and refreshData, and setData must only run after initView, since the
 * adapter is created there.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current.active

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.myplaybill.edit.BillEditActivity
import cn.valtetor.aikaishi.widget.WarningDialog
import kotlinx.android.synthetic.main.layout_list.*

class ActiveBillFragment : BaseMvpFragment<ActiveBillContract.View, ActiveBillPresenter>(), ActiveBillContract.View {


    // Read from the arguments in initView; the adapter receives true only when this value is 1.
    var isActive: Int = 0

    private lateinit var mAdapter: CurrentBillAdapter
    private var mChangeListener: OnCurrentChangeListener? = null

    private var mCurrentId: String = ""


    override fun getLayout(): Int = R.layout.layout_list

    override fun initView() {
        rvList.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                //禁止recyclerview滑动
                return false
            }
        }
        // Arguments must be set before initView or the !! throws; a missing key defaults to 0.
        isActive = arguments!!.getInt(IntentKey.IS_ACTIVIE, 0)
        mAdapter = CurrentBillAdapter(requireActivity(), isActive == 1)
        mAdapter.addItemViewClickListener(object :
                BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: android.view.View) {
                when (v.id) {
                    R.id.myBillDelLL -> {
                        showDialog(position)
                    }
                    R.id.myBillIsCurrCb, R.id.tvCurrentBill -> {
                        // Tapping a row that is already current sends no request.
                        if (mAdapter.getDataInPosition(position).is_current != 1) {
                            mPresenter?.setCurrent(mAdapter.getDataInPosition(position).crew_id, position)
                        }
                    }
                }
            }
        })

        rvList.adapter = mAdapter
        val list = arguments!!.getSerializable(IntentKey.CREW_LIST) as List<IndexBill>

        val currentList = list.filter {
            it.is_current == 1
        }

        // If several rows are current, the last one's id is kept: with rows A and B both current,
        // mCurrentId becomes B.
        currentList.forEach {
            mCurrentId = it.crew_id
        }

        mAdapter.addData(list)
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle().apply {
                    putString(IntentKey.CREW_ID, mAdapter.getDataInPosition(position).crew_id)
                    putInt(IntentKey.IS_MY, 1)
                }
                goNext(BillEditActivity::class.java, b)
            }
        })
    }


    /**
     * 确认杀青
     */
    private var mWarningDialog: WarningDialog? = null

    private fun showDialog(position: Int) {
        val data = mAdapter.getDataInPosition(position)
        val crewId = data.crew_id
        val userNo = data.user_no
        mWarningDialog = WarningDialog.build {
            setContext(requireActivity())
            setTitle("确认该剧目已杀青完成？")
                .setPositive("确认")
                .setNegative("取消")
                .setPositiveListener(View.OnClickListener {
                    // Uses the crew id and user number captured when the dialog opened, not the
                    // presenter's stored user number, and closes the dialog without waiting for
                    // the result.
                    mPresenter?.setComplete(crewId, userNo)
                    mWarningDialog!!.dismiss()
                })
        }
        mWarningDialog?.show()
    }


    override fun deleteItem(position: Int) {
        mAdapter.removeAt(position)
    }


    override fun setCurrentItem(position: Int) {
        val crewId = mAdapter.getDataInPosition(position).crew_id
        mAdapter.setCurrent(position)

        // mCurrentId is not updated here, so the flag compares against the id from initView or
        // from the last setData call.
        mChangeListener?.onChange(crewId != mCurrentId)
    }

    override fun refreshData() {
        mChangeListener?.refreshData(true)
    }


    interface OnCurrentChangeListener {
        fun onChange(isChange: Boolean)
        fun refreshData(isRefresh: Boolean)
    }

    fun setOnCurrentChangeListener(listener: OnCurrentChangeListener) {
        mChangeListener = listener
    }

    fun setData(list: List<IndexBill>) {
        mAdapter.refreshData(list)
        val currentList = list.filter {
            it.is_current == 1
        }

        // No current row: the flag is true only if one was current before.
        if (currentList.isEmpty()) {
            mChangeListener?.onChange(mCurrentId != "")
            mCurrentId = ""
        } else {
            // As in initView, the last current row wins; the listener learns whether it differs
            // from the previous id, and it then becomes the new baseline.
            var currentId = ""
            currentList.forEach {
                currentId = it.crew_id
            }
            mChangeListener?.onChange(currentId != mCurrentId)
            mCurrentId = currentId
        }
    }
}
