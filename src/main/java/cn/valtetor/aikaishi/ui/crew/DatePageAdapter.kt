/*
 * Supplies one fragment per date page to a pager and builds each tab title from a parallel list of
 * date strings in yyyy-MM-dd form. Titles for today, tomorrow and the day after get a day word
 * after the month and day.
 */
package cn.valtetor.aikaishi.ui.crew

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

import cn.valtetor.aikaishi.ui.crew.state.RecruitListFragment

import java.text.SimpleDateFormat

class DatePageAdapter(fm: FragmentManager, private var fragmentList: List<RecruitListFragment>,
                      private var titleList: List<String>)
    : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page whenever the data set
     * changes, rather than keeping pages that still exist.
     */
    override fun getItemPosition(`object`: Any?): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {

        // Each check formats the current time, shifted by 0, 1 or 2 days of milliseconds, and
        // compares it with the title. substring(5) removes the year and its dash, leaving the
        // month and day.
        if (SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) == titleList.get(position)) {
            return titleList.get(position).substring(5) + "今天"
        } else if (SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()+86400000) == titleList.get(position)) {
            return titleList.get(position).substring(5) + "明天"
        } else if (SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()+86400000*2) == titleList.get(position)) {
            return titleList.get(position).substring(5) + "后天"
        } else {
            return titleList.get(position).substring(5)
        }

    }
}
