/*
 * Shows a post's image URLs in a RecyclerView: one URL is shown as a single image, and two or more
 * as SquareView cells. The item count decides both the view type and which layout
 * onCreateViewHolder inflates, so every item in a list shares the same layout. addData replaces
 * the contents and redraws everything, and binding then loads each URL through GlideLoader.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.SquareView

class ThemeImageAdapter (val context:Context, list: ArrayList<String> = arrayListOf()) :
    RecyclerView.Adapter<ThemeImageAdapter.ViewHolder>() {
    private var TYPE_SINGLE = 0
    private val TYPE_MUTI = 1
    private var mDataList: MutableList<String> = list

    override fun onBindViewHolder(holder: ThemeImageAdapter.ViewHolder?, position: Int) {

        if (getItemViewType(position) == TYPE_SINGLE) {
            val img = holder!!.itemView.findViewById<ImageView>(R.id.ivSingleImage)
            GlideLoader.loadCompress(context, img, mDataList[position], 120)
        } else {
            val img = holder!!.itemView.findViewById<SquareView>(R.id.svMutiImage)
            GlideLoader.loadCompress(context, img, mDataList[position], 60)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ThemeImageAdapter.ViewHolder {
        val it = LayoutInflater.from(parent?.context)
        // Picks the layout by item count, not by viewType; the two agree because getItemViewType
        // makes the same test.
        val vh = if (itemCount == 1) {
            val view = it.inflate(R.layout.item_image_single, parent, false)
            ViewHolder(view)
        } else {
            val view = it.inflate(R.layout.item_image_multiple, parent, false)
            ViewHolder(view)
        }
        return vh
    }

    fun addData(list: List<String>) {
        // Replaces rather than appends, so each call shows only the given list.
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemCount == 1) TYPE_SINGLE else TYPE_MUTI

    }

    override fun getItemCount(): Int = mDataList.size
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
