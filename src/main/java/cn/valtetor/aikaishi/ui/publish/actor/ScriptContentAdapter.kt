/*
 * Shows a list of image strings, loading each one into the row's ImageView through
 * GlideLoader.loadLocal with the adapter's context; the row layout comes from getItemLayout and
 * the items come from mDataList.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class ScriptContentAdapter(private val context: Context): BaseAdapterWrapper<String>() {

    override fun getItemLayout(): Int = R.layout.item_script_content

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val ivImage = holder!!.itemView.findViewById<ImageView>(R.id.ivImage)

        GlideLoader.loadLocal(context, ivImage, mDataList[position])
    }
}
