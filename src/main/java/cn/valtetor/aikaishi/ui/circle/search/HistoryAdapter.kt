/*
 * Shows saved search strings: each row's text view gets the list entry at its position and passes
 * taps to the item listener with that position.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import kotlinx.android.synthetic.main.item_history.view.*

class HistoryAdapter : BaseAdapterWrapper<String>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        with(holder!!.itemView) {
            tvHistory.also { tv ->
                tv.text = mDataList[position]
                // When itemListener is null, the tap is ignored.
                tv.setOnClickListener { itemListener?.itemClick(position) }
            }
        }
    }

    override fun getItemLayout(): Int = R.layout.item_history

}
