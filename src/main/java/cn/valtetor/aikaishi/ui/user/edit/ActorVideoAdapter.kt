/*
 * Lists VideoModel entries by their cover images, with the same edit-mode delete icon and row taps
 * as the image list. editPage toggles edit mode and redraws all rows, while resetData swaps the
 * entry at a position in place.
 */
package cn.valtetor.aikaishi.ui.user.edit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorVideoAdapter(val context: Context, private var isEdit: Boolean = false): BaseAdapterWrapper<VideoModel>() {
    override fun getItemLayout(): Int {
        return R.layout.item_actor_image
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        val ivImage = holder!!.itemView.findViewById<ImageView>(R.id.introduce_image)
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.introduce_delete)
        GlideLoader.loadLocal(context, ivImage, item.coverURL, 156)
        ivDelete.visibility = if(isEdit) View.VISIBLE else View.INVISIBLE
        ivDelete.setOnClickListener {
            mDataList.removeAt(position)
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }

    fun editPage(canEdit: Boolean){
        isEdit = canEdit
        notifyDataSetChanged()
    }

    fun resetData(model: VideoModel, position: Int){
        // No notify call follows, so the row changes on screen only after the caller refreshes the
        // adapter. The position must lie inside the list, or the set throws.
        mDataList[position] = model
    }
}
