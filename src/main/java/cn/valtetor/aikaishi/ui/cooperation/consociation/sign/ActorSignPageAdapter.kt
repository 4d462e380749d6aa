/*
 * Feeds a fixed list of fragments to the pager and titles each tab from CommonList.sSignStateList.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.CommonList

class ActorSignPageAdapter(fm: FragmentManager, private val fragmentList: List<BaseFragment>)
    : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles repeat every three pages, so position 4 takes entry 1; the list needs at least
        // three entries.
        return CommonList.sSignStateList[position % 3]
    }
}
