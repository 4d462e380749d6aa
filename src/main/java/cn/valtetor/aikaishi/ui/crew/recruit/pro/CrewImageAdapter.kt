/*
 * Shows a list of image path strings, loading each one through GlideLoader.loadLocal and reporting
 * row taps to itemListener with the row position.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class CrewImageAdapter(val context: Context, private var isEdit: Boolean = false) :
        BaseAdapterWrapper<String>() {
    override fun getItemLayout(): Int = R.layout.item_crew_photo
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        val ivImage = holder!!.itemView.findViewById<ImageView>(R.id.crewPhoto)

        GlideLoader.loadLocal(context, ivImage, item, 0)

        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }

    /**
     * Stores the edit flag and calls notifyDataSetChanged so every visible row binds again.
     */
    fun editPage(canEdit: Boolean) {
        this.isEdit = canEdit
        notifyDataSetChanged()
    }
}
