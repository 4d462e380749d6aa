/*
 * Fragment that gives BaseFragment the layout_leader_invite layout; initView and setData take
 * their calls without changing any view or keeping the LeadApplyInfo.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem.leader

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo

/**
 * @description  领导被邀请信息Fragment
 */
class LeaderInfoFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.layout_leader_invite
    }

    override fun initView() {
    }


    fun setData(model: LeadApplyInfo) {

    }



}
