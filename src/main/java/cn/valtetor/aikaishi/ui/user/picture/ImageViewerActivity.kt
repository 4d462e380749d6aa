/*
 * Shows a full-screen pager over the image paths passed in the intent under CREW_IMAGE, opening at
 * the IMAGE_POSITION page. Each path gets its own zoomable ScaleImageView, which GlideLoader
 * fills. It uses the same layout and pager adapter as ImageUserActivity, but reads paths rather
 * than resource ids.
 */
package cn.valtetor.aikaishi.ui.user.picture

import android.view.ViewGroup
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.ScaleImageView

import kotlinx.android.synthetic.main.activity_image_viewer.*

import java.util.ArrayList

class ImageViewerActivity : BaseToolbarActivity() {

    private val mImageList = ArrayList<String>()
    private val mViewList = ArrayList<ImageView>()


    override fun getLayoutId(): Int = R.layout.activity_image_viewer

    override fun initView() {
        showToolbarBack()

        val current = intent.extras.getInt(IntentKey.IMAGE_POSITION, 0)
        // Each path becomes one page, in the order given.
        mImageList.addAll(intent.extras.getStringArrayList(IntentKey.CREW_IMAGE))

        for (imagePath in mImageList) {
            mViewList.add(ScaleImageView(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.MATRIX
                // Loading starts while each view is built, before the pager attaches it.
                GlideLoader.loadLocal(this@ImageViewerActivity,this,imagePath)
            })
        }

        vpPager.adapter = ImageViewerPagerAdapter(mViewList)
        vpPager.currentItem = current
        vpPager.offscreenPageLimit = 9
    }

    override fun bindView() {

    }
}
