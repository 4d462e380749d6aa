/*
 * Shows background thumbnails, one per integer item, each loaded through GlideLoader. Each tap
 * goes to a single optional OnSelectListener: position 0 calls onGallery, and every other position
 * calls onRes.
 */
package cn.valtetor.aikaishi.ui.circle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class BgAdapter(private val context: Context) : BaseAdapterWrapper<Int>() {

    override fun getItemLayout() = R.layout.item_bg
    /**
     * Stays null until setOnSelectListener is called, so taps before then do nothing.
     */
    private var mListener: OnSelectListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val img = holder!!.itemView.findViewById<ImageView>(R.id.item_bg_sv)
        GlideLoader.load(context,img,mDataList[position])

        // The first item opens the gallery, the others pick a bundled background
        img.setOnClickListener {
            // The position is captured when the row is bound, and onRes gets the adapter position
            // itself. For example, tapping the third item passes 2.
            when(position){
                0->mListener?.onGallery()
                else->mListener?.onRes(position)
            }
        }
    }

    fun setOnSelectListener(listener: OnSelectListener){
        mListener = listener
    }

    interface OnSelectListener{
        fun onGallery()
        fun onRes(position:Int)
    }
}
