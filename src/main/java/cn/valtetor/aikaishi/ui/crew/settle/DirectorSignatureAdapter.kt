/*
 * Lists signature slots, each holding either a local image path or an empty string. An empty slot
 * shows a hint and a blank image. Taps on the drawing area go to viewClickListener with the slot
 * index, and setData writes a path back into that slot. The delete button removes a slot unless it
 * is the only one left.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.SquareView

class DirectorSignatureAdapter(private val context: Context) : BaseAdapterWrapper<String>() {
    override fun getItemLayout() = R.layout.item_signatue

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            // Subtracting headCount turns the adapter position into a data index; holders that are
            // not BodyHolder are left unbound.
            bindBody(holder, position - headCount)
        }
    }

    override fun bindBody(holder: BodyHolder, position: Int) {
        val tvDelete = holder.itemView.findViewById<TextView>(R.id.tvDelete)
        val svDraw = holder.itemView.findViewById<SquareView>(R.id.svDraw)
        val tvHint = holder.itemView.findViewById<TextView>(R.id.tvHint)

        tvDelete.setOnClickListener {
            // At least one slot always remains; otherwise a toast says this is the last signature
            // and cannot be deleted.
            if (mDataList.size > 1) {
                // position was captured at bind time, and notifyDataSetChanged rebinds every row
                // so later taps use the updated indices.
                mDataList.removeAt(position)
                notifyDataSetChanged()
            } else
                Toast.makeText(context, "当前为最后一张签名，不能删除", Toast.LENGTH_SHORT).show()
        }
        // INVISIBLE hides the hint but keeps its layout space.
        tvHint.visibility = if (TextUtils.isEmpty(mDataList[position]))
            View.VISIBLE
        else
            View.INVISIBLE

        svDraw.setOnClickListener {
            viewClickListener?.itemClick(position, svDraw)
        }

        if (!TextUtils.isEmpty(mDataList[position]))
            GlideLoader.loadLocal(context, svDraw, mDataList[position])
        else
            GlideLoader.load(context, svDraw, "")
    }

    /**
     * 设置签名背景
     */
    fun setData(url: String, position:Int){
        // position must be an existing data index; the slot is overwritten in place.
        mDataList[position] = url
        notifyDataSetChanged()
    }

}
