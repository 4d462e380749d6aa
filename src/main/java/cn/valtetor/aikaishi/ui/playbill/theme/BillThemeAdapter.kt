/*
 * Binds each theme string into a label item and marks items whose text occurs as a substring of
 * selectTheme with the selected state and base color. It reports clicks to itemListener by
 * position.
 */
package cn.valtetor.aikaishi.ui.playbill.theme

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class BillThemeAdapter(val context: Context, val selectTheme: String = "") : BaseAdapterWrapper<String>() {

    override fun getItemLayout(): Int {
        return R.layout.item_label
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemName = holder?.itemView?.findViewById<TextView>(R.id.item_label_name)
        val item = mDataList[position]
        itemName?.text = item

        if (selectTheme.contains(item)) {
            itemName?.isSelected = true
            itemName?.setTextColor(ContextCompat.getColor(context, R.color.base_color))
        }

        // The position is captured at bind time and passed to itemListener, which may be null.
        holder?.itemView?.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }
}
