/*
 * Feeds a pager with UserStateFragment pages and their titles, taken from two parallel lists by
 * position.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.valtetor.aikaishi.ui.cooperation.consociation.state.UserStateFragment

/**
 * Both lists are indexed by the same position, so titleList needs at least as many entries as
 * fragmentList.
 */
class ConsociationPagerAdapter(fm: FragmentManager, private val fragmentList: List<UserStateFragment>, private val titleList: List<String>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }
}
