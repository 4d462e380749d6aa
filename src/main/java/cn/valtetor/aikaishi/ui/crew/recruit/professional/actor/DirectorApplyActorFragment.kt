/*
 * Lists the actors who applied for one role requirement and lets the director open a profile,
 * confirm an actor, or refuse one after a dialog. onAttach casts the host to OnRefreshListener, so
 * any host that does not implement it throws. initView reads the requirement id, attaches the
 * adapter and asks the presenter for the list. The presenter answers through showApplyList and
 * showApplyTop. Its onRefresh call is passed on to the host.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional.actor

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import kotlinx.android.synthetic.main.fragment_list_leader.*

class DirectorApplyActorFragment : BaseMvpFragment<DirectorApplyActorContract.View,
        DirectorApplyActorPresenter>(), DirectorApplyActorContract.View {

    // Taken from the fragment arguments in initView.
    private lateinit var mRequireId: String
    private var mRefreshListener: OnRefreshListener? = null

    private lateinit var mAdapter: ActorApplyAdapter
    // Holds the most recent refuse dialog so that its positive button can dismiss it.
    var mConfirmDialog: DeleteConfirmDialog? = null

    override fun getLayout(): Int = R.layout.fragment_list_leader

    override fun initView() {
        // The non-null assertion throws if the host supplied no arguments bundle.
        mRequireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)

        rvList.layoutManager = LinearLayoutManager(activity)
        mAdapter = ActorApplyAdapter(activity!!)
        rvList.adapter = mAdapter
        mPresenter?.getApplyList(mRequireId)

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_icon -> {
                        // The clicked row's user_no opens that applicant's profile.
                        goPersonal(mAdapter.getDataInPosition(position).user_no)
                    }

                    R.id.confirm_cooperation_tv -> {
                        // Confirming goes straight to the presenter, while refusing first asks for
                        // confirmation.
                        mPresenter?.confirmActor(position)
                    }

                    R.id.refuse_cooperation_tv -> {
                        // Every refuse click builds a new dialog and overwrites the field, and the
                        // listener keeps the position of this click.
                        mConfirmDialog = DeleteConfirmDialog.build {
                            setContext(activity!!)
                            setTitle("是否拒绝合作?")
                            setPositive("确定")
                            setNegative("取消")
                            setPositiveListener(object : View.OnClickListener {
                                override fun onClick(it: View) {
                                    mPresenter?.refuseActor(position)
                                    // Dismisses whatever dialog the field holds at the moment of
                                    // the click.
                                    mConfirmDialog?.dismiss()
                                }
                            })
                        }
                        mConfirmDialog?.show()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    // 展示报名该角色的时演员列表
    override fun showApplyList(list: List<ActorApplyListByStatus>) {
        // The whole received list is handed to the adapter.
        mAdapter.refreshData(list)
    }

    override fun showApplyTop(isShow: Boolean) {
        if (isShow) {
            // The title is set only when showing, so hiding keeps the old text.
            tvType.text = "已报名临时演员"
        }
        llTop.visibility = when (isShow) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onRefresh() {
        // Passes the change on to the host. In DirectorRecruitProfessionalActivity that callback
        // is empty.
        mRefreshListener?.refreshCooperationActor()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This cast is non-null, so a null context or a host without OnRefreshListener throws
        // here.
        mRefreshListener = context as OnRefreshListener
    }

    interface OnRefreshListener {
        fun refreshCooperationActor()
    }
}
