/*
 * Binds each Gaode entry to a list row that shows its address and district, and forwards row taps
 * by position.
 */
package cn.valtetor.aikaishi.ui.publish

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class GaoDeAddressAdapter : BaseAdapterWrapper<Gaode>() {
    override fun getItemLayout() = R.layout.item_gaode_address
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val tvHistory = holder!!.itemView.findViewById<TextView>(R.id.history)
        val tvCity = holder.itemView.findViewById<TextView>(R.id.tvCity)
        tvHistory.text = getMDataList()[position].address
        tvCity.text = getMDataList()[position].district
        // The position is captured at bind time; with no itemListener set, taps do nothing.
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }
}
