/*
 * Feeds a fixed list of prebuilt state fragments to a pager and titles each page with the string
 * at the same index.
 */
package cn.valtetor.aikaishi.ui.crew.sign.pro

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import cn.valtetor.aikaishi.ui.detail.director.signpro.state.StateFragment

class ActorStateAdapter(fm: FragmentManager, val mTitleList: List<String>, val mFragmentList: List<StateFragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mFragmentList[position]

    /**
     * The count comes only from the fragment list, so the title list needs at least as many
     * entries.
     */
    override fun getCount(): Int = mFragmentList.size

    override fun getPageTitle(position: Int): CharSequence {
        return mTitleList[position]
    }
}
