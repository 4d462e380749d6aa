/*
 * Shows a full-screen pager over the resource ids in CommonList.sImageList, one zoomable
 * ScaleImageView per image. It opens at the position passed in the intent.
 */
package cn.valtetor.aikaishi.ui.user.picture

import android.view.ViewGroup
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.widget.ScaleImageView

import kotlinx.android.synthetic.main.activity_image_viewer.*

import java.util.ArrayList

class ImageUserActivity : BaseToolbarActivity() {

    private val mViewList = ArrayList<ImageView>()


    override fun getLayoutId(): Int = R.layout.activity_image_viewer

    override fun initView() {

        showToolbarBack()

        // Falls back to the first page when no position was passed.
        val current = intent.extras.getInt(IntentKey.IMAGE_POSITION, 0)
        // Every view is built up front, one per resource and in list order, and kept for the
        // activity's life.
        for (imageId in CommonList.sImageList) {
            mViewList.add(ScaleImageView(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.MATRIX
                setImageResource(imageId)
            })
        }

        vpPager.adapter = ImageViewerPagerAdapter(mViewList)
        vpPager.currentItem = current
        // Keeps nine pages on each side attached, so short lists seldom have views removed and
        // re-added while swiping.
        vpPager.offscreenPageLimit = 9
    }

    override fun bindView() {

    }
}
