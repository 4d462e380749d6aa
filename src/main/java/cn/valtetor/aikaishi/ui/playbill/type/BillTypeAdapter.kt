/*
 * Binds each bill type string to a label cell and forwards taps to the listener from
 * BaseAdapterWrapper by position.
 */
package cn.valtetor.aikaishi.ui.playbill.type

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class BillTypeAdapter(private val context: Context, private val selectPosition:Int = -1) : BaseAdapterWrapper<String>() {

    override fun getItemLayout(): Int {
        return R.layout.item_label
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemLabelName:TextView? = holder?.itemView?.findViewById(R.id.item_label_name)

        itemLabelName?.text = mDataList[position]

        // Only the preselected position is styled here, and -1 means none; later selections are
        // styled by the activity's click handler.
        when(selectPosition != -1 && selectPosition == position) {
            true -> {
                itemLabelName?.isSelected = true
                itemLabelName?.setTextColor(ContextCompat.getColor(context, R.color.base_color))
            }
            else -> {}
        }

        // The listener gets the position captured at bind time.
        holder?.itemView?.setOnClickListener{
            itemListener?.itemClick(position)
        }
    }
}
