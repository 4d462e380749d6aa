/*
 * Reads a comma-separated signature URL string from the fragment arguments and loads up to three
 * of the URLs into three fixed SquareViews, from left to right.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.signature

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.SquareView

/**
 * Desc : 导演看结算界面负责人签字图片
 */
class DirectorSignFragment : BaseFragment() {

    private val mImageList = mutableListOf<SquareView>()

    override fun getLayout(): Int = R.layout.fragment_sign

    override fun initView() {
        val sign = arguments!!.getString(IntentKey.SIGNATURE_URL, "")

        mImageList += view!!.findViewById<SquareView>(R.id.ivSignLeft)
        mImageList += view!!.findViewById<SquareView>(R.id.ivSignMid)
        mImageList += view!!.findViewById<SquareView>(R.id.ivSignRight)

        val imgList = sign.split(",")
        // The count is capped at the three views: four URLs load only the first three, and two
        // URLs leave the right view unloaded.
        val size = if (imgList.size >= 3) 3 else imgList.size
        for (index in 0 until size) {
            GlideLoader.loadCompress(activity!!, mImageList[index], imgList[index])
        }

    }
}
