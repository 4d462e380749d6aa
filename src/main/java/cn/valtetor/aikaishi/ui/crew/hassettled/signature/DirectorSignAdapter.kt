/*
 * Shows signature image URLs as list rows; only body holders are bound, and each one loads its URL
 * into the row's SquareView through GlideLoader.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.signature

import android.content.Context
import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.SquareView

/**
 * Desc : 导演看结算界面负责人签字图片适配器
 */
class DirectorSignAdapter(private val context: Context) : BaseAdapterWrapper<String>() {

    override fun getItemLayout(): Int = R.layout.item_director_sign

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            // Header rows come first in the adapter, so subtracting headCount turns the adapter
            // position into an index into mDataList.
            bindBody(holder, position - headCount)
        }
    }

    override fun bindBody(holder: BodyHolder, position: Int) {
        val svSign: SquareView = holder.itemView.findViewById(R.id.svSign)
        GlideLoader.loadCompress(context, svSign, mDataList[position], 200)
    }
}
