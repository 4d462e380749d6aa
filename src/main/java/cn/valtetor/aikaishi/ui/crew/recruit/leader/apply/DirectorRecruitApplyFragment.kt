/*
 * Shows the leader applications for one requirement id and passes accept and refuse taps to the
 * presenter by list position. The id comes from the fragment arguments. The presenter loads the
 * list, and the fragment hands it to LeaderApplyAdapter and shows or hides the header. Accepting
 * opens a blocking progress dialog that onRefresh or onFail closes. Refusing first asks for
 * confirmation. After a successful accept the hosting context is told through OnRefreshListener,
 * which it must implement.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.apply

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.ProgressDialog

import kotlinx.android.synthetic.main.fragment_list_leader.*

class DirectorRecruitApplyFragment : BaseMvpFragment<DirectorRecruitApplyContract.View, DirectorRecruitApplyPresenter>(), DirectorRecruitApplyContract.View {

    // Set in initView and reused by refresh, so refresh must not run before initView.
    private lateinit var mRequireId: String

    private var mProgressDialog: ProgressDialog? = null

    lateinit var mAdapter: LeaderApplyAdapter

    var mConfirmDialog: DeleteConfirmDialog? = null

    private var mRefreshListener: OnRefreshListener? = null

    override fun getLayout(): Int {
        return R.layout.fragment_list_leader
    }

    override fun initView() {
        // A missing argument falls back to an empty id, which is still sent to the presenter.
        mRequireId = arguments.getString(IntentKey.ACTOR_REQUIRE_ID, "")
        rvList.layoutManager = LinearLayoutManager(activity)
        mAdapter = LeaderApplyAdapter(activity)
        rvList.adapter = mAdapter
        mPresenter?.getApplyList(mRequireId)

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: android.view.View) {
                when (v.id) {
                    R.id.confirm_cooperation_tv -> {
                        // The dialog stays up until the presenter calls onRefresh or onFail.
                        showProgress()
                        mPresenter?.confirmApply(position)
                    }
                    R.id.iv_icon -> goPersonal(mAdapter.getDataInPosition(position).user_no.toInt())
                    R.id.refuse_cooperation_tv -> {
                        // The refusal reaches the presenter only through the positive button, and
                        // no progress dialog is shown for it.
                        mConfirmDialog = DeleteConfirmDialog.build {
                            setContext(activity)
                            setTitle("是否拒绝合作?")
                            setPositive("确定")
                            setNegative("取消")
                            setPositiveListener(View.OnClickListener {
                                mPresenter?.refuseApply(position)
                                mConfirmDialog!!.dismiss()
                            })}
                        mConfirmDialog?.show()
                    }
                }
            }
        })
    }

    fun showProgress() {
        mProgressDialog = ProgressDialog.build {
            setContext(activity)
        }
        mProgressDialog?.show()
        // Touches outside cannot close it, so only onRefresh or onFail dismiss it.
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Cast with as, so a host context that does not implement OnRefreshListener makes attach
        // throw ClassCastException.
        mRefreshListener = context as OnRefreshListener
    }

    override fun showApplyList(list: List<CooperationLeader>) {
        mAdapter.refreshData(list)
    }

    override fun showApplyTop(isShow: Boolean) {
        if(isShow) {
            llTop.visibility = View.VISIBLE
            tvType.text = "已报名演员协拍"
        } else {
            llTop.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        mProgressDialog?.dismiss()
        mRefreshListener?.onRefreshCooperation()
    }

    override fun onFail() {
        mProgressDialog?.dismiss()
    }

    fun refresh() {
        mPresenter?.getApplyList(mRequireId)
    }

    interface OnRefreshListener {
        fun onRefreshCooperation()
    }
}
