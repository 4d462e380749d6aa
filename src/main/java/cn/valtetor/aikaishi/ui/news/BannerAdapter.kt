/*
 * Pages a fixed list of ImageViews in a ViewPager as an endless carousel. Each page position maps
 * to a view by position modulo the list size, so a view is detached from its old slot before being
 * added to a new one.
 */
package cn.valtetor.aikaishi.ui.news

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class BannerAdapter(val imgList: List<ImageView>) : PagerAdapter() {


    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`

    }


    override fun getCount(): Int {
        // This count makes the pager effectively endless. It needs a non-empty imgList, because
        // every position is taken modulo its size.
        return Int.MAX_VALUE
    }


    /**
     * Views are left in place here and are only moved when instantiateItem reuses them.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {

    }


    override fun instantiateItem(container: ViewGroup?, position: Int): Any {

        // the same views are reused across pages, so detach from the previous slot first
        if (imgList[position % imgList.size].parent != null) {
            (imgList[position % imgList.size].parent as ViewPager).removeView(imgList[position % imgList.size])
        }
        (container as ViewPager).addView(imgList[position % imgList.size], 0)
        return imgList[position % imgList.size]


    }


}
