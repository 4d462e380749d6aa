/*
 * Serves a fixed list of prebuilt ImageViews as pages. instantiateItem adds the view at a position
 * to the container and returns that same view as the page key. destroyItem removes it, and
 * isViewFromObject matches a view against that key.
 */
package cn.valtetor.aikaishi.ui.user.picture

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import java.util.ArrayList

class ImageViewerPagerAdapter(private val imgList: ArrayList<ImageView>) : PagerAdapter() {

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return imgList.size
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(imgList[position])
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        container?.addView(imgList[position])
        return imgList[position]
    }

}
