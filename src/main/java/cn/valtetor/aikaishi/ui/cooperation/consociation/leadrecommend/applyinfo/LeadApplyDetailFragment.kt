/*
 * Shows one application's details. initView reads a requirement id and a state flag from the
 * fragment arguments, asks the presenter to load the data and sets the title. The presenter later
 * calls showMessage, which fills four text fields from the loaded model.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.applyinfo

import android.annotation.SuppressLint
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo

/**
 * 协拍信息
 */

class LeadApplyDetailFragment: BaseMvpFragment<LeadApplyDetailContract.View, LeadApplyDetailPresenter>(),
    LeadApplyDetailContract.View {

    /**
     * State flag read from the arguments. Only the value 1 adds the confirmation mark to the
     * title; any other value, including the default 0, leaves the plain title.
     */
    private var mApplyState = 0

    override fun getLayout() = R.layout.fragment_lead_apply_detail

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // A missing id becomes an empty string and is still sent to the presenter. The arguments
        // must be set, or the !! throws.
        val requireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID, "")!!
        mApplyState = arguments!!.getInt(IntentKey.APPLY_INFO)
        mPresenter?.getApplyInfo(requireId)

        // 状态为 1 时在标题后标注协拍确认
        view!!.findViewById<TextView>(R.id.tvApplyDetail).text = "协拍详情 ${if (mApplyState == 1) "(协拍确认)" else ""}"
    }

    @SuppressLint("SetTextI18n")
    override fun showMessage(model: LeadApplyInfo) {
        view!!.findViewById<TextView>(R.id.tvApplyCount).text = "申请人数: ${model.peopleNum} 人"
        view!!.findViewById<TextView>(R.id.tvCommissionRate).text = "提成比例: ${model.proportional} %"
        view!!.findViewById<TextView>(R.id.tvContractName).text = "联  系  人: ${model.contactsName}"
        view!!.findViewById<TextView>(R.id.tvContractWay).text = "联系方式: ${model.contactsPhone}"
    }

}
