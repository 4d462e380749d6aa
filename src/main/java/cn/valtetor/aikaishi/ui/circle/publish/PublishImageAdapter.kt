/*
 * Shows the chosen local images on the publish screen, each with a delete button that removes it
 * from the list.
 */
package cn.valtetor.aikaishi.ui.circle.publish

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.SquareView

/**
 * @Describe 发布信息(图片)
 *
 */
class PublishImageAdapter (private val context: Context) : BaseAdapterWrapper<String>() {

    override fun getItemLayout() = R.layout.item_publish_image

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemView = holder!!.itemView
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivPublishDelete)
        val svImage = itemView.findViewById<SquareView>(R.id.svPublishImage)

        // Each entry of mDataList is a local image path, which GlideLoader loads into the square
        // view.
        GlideLoader.loadLocal(context, svImage, mDataList[position])
        // 删除 按钮
        ivDelete.setOnClickListener {
            // Uses the position captured at bind time. notifyDataSetChanged then rebinds every
            // row, so each remaining button gets its new position.
            mDataList.removeAt(position)
            notifyDataSetChanged()
        }
    }

}
