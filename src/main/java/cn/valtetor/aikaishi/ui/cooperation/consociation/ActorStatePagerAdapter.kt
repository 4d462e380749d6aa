/*
 * Serves a fixed set of three fragments to a view pager and titles each page from the shared
 * sign-state list.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.CommonList

class ActorStatePagerAdapter(fm: FragmentManager, val fragmentList: List<BaseFragment>) :
    FragmentPagerAdapter(fm) {
    /**
     * The position is taken modulo 3, so fragmentList must hold at least three entries or this
     * throws.
     */
    override fun getItem(position: Int) = fragmentList[position % 3]

    override fun getCount() = 3

    override fun getPageTitle(position: Int) = CommonList.sSignStateList[position % 3]

}
