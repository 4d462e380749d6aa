/*
 * Shows one leader's avatar, profile and contact details in a fragment. initView reads the require
 * id from the fragment arguments and asks the presenter to load it. The presenter then calls
 * showLeadInfo back with the result, which fills each text and image view.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.agreeinvite.leadinfo

import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor
import cn.valtetor.aikaishi.utils.GlideLoader

class LeadInfoFragment : BaseMvpFragment<LeadInfoContract.View, LeadInfoPresenter>(), LeadInfoContract.View {
    override fun getLayout(): Int {
        return R.layout.layout_leader_info
    }

    override fun initView() {
        mPresenter?.let {
            // Arguments must carry ACTOR_REQUIRE_ID; nothing is requested when no presenter is
            // attached.
            val requireId = arguments.getString(IntentKey.ACTOR_REQUIRE_ID)
            it.getLeadInfo(requireId)
        }
    }

    override fun showLeadInfo(model: LeaderByActor) {
        // A null photo_url is passed to the loader as an empty string.
        GlideLoader.loadAvatar(activity, view!!.findViewById<ImageView>(R.id.ivLeaderAvatar), model.photo_url
                ?: "")
        view!!.findViewById<TextView>(R.id.tvLeaderName).text = model.nickname
        view!!.findViewById<TextView>(R.id.tvLeaderLocation).text = model.live_place
        view!!.findViewById<TextView>(R.id.tvLeaderAge).text = model.age.toString() + "岁"
        // The sex icon is selected when sex is 0 and unselected otherwise.
        view!!.findViewById<ImageView>(R.id.ivLeaderSex).isSelected = model.sex == 0
        view!!.findViewById<TextView>(R.id.tvConnectLeader).text = "演员协拍: " + model.nickname
        view!!.findViewById<TextView>(R.id.tvConnectPhone).text = "联系方式: " + model.phone
        view!!.findViewById<TextView>(R.id.tvGatherName).text = "集合地联系人: " + model.contacts_name
        view!!.findViewById<TextView>(R.id.tvGatherPhone).text = "联系方式: " + model.contacts_phone
        // toInt drops the fraction, so a salary of 150.9 shows as ¥150 / 工.
        view!!.findViewById<TextView>(R.id.tvSalary).text = "¥" + model.salary.toInt() + " / 工"
    }
}
