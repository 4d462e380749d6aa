/*
 * Binds each CityMode name into an item_city row and forwards row taps, by bound position, to the
 * listener set through the base wrapper.
 */
package cn.valtetor.aikaishi.ui.myplaybill.location

import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

import kotlinx.android.synthetic.main.item_city.view.*

class LocationAdapter : BaseAdapterWrapper<CityMode>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder!!.itemView.tvCity.text    = mDataList[position].city

        holder.itemView.setOnClickListener {
            // With no listener registered, the tap does nothing.
            itemListener?.itemClick(position)
        }

    }

    override fun getItemLayout() = R.layout.item_city


}
