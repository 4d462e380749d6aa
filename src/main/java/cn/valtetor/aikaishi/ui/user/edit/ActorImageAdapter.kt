/*
 * Shows local image paths in a RecyclerView, loading each into its row through GlideLoader and
 * showing a delete icon only in edit mode. Deleting removes the path from mDataList and redraws
 * every row. Tapping a row passes its position to itemListener, if one is set.
 */
package cn.valtetor.aikaishi.ui.user.edit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorImageAdapter(val context: Context, private var isEdit: Boolean = false): BaseAdapterWrapper<String>(){
    override fun getItemLayout(): Int {
        return R.layout.item_actor_video
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        val ivImage = holder!!.itemView.findViewById<ImageView>(R.id.introduce_video)
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.introduce_delete)
        GlideLoader.loadLocal(context, ivImage, item, 120)
        ivDelete.visibility = if(isEdit) View.VISIBLE else View.INVISIBLE
        ivDelete.setOnClickListener {
            mDataList.removeAt(position)
            // A full refresh rebinds every row, so each click handler captures its new position
            // after the shift.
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
}
