/*
 * Gives the ViewPager the pre-built WrapStateFragment list by position and names each tab from
 * titleList at the same index. FragmentPagerAdapter calls getItem only when the manager holds no
 * fragment for that position. If titleList is shorter than fragmentList, getPageTitle throws
 * IndexOutOfBoundsException.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import cn.valtetor.aikaishi.ui.crew.wrapup.tem.state.WrapStateFragment

class DirectorWrapUpTemporaryPagerAdapter(fm: FragmentManager, private val fragmentList: List<WrapStateFragment>, val titleList: List<String>) : FragmentPagerAdapter(fm) {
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
