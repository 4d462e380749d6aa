/*
 * Binds each saved address string into a row. Taps on the text go to the inherited itemListener
 * and taps on the delete icon go to mItemDelListener, each with the position the row was bound at.
 * Either listener may be null, in which case the tap does nothing.
 */
package cn.valtetor.aikaishi.ui.publish.pub

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class HistoryAddressAdapter : BaseAdapterWrapper<String>() {

    var mItemDelListener: OnItemDelListener? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val tvHistory = holder!!.itemView.findViewById<TextView>(R.id.history);
        val delete = holder.itemView.findViewById<ImageView>(R.id.delete);

        // Row text comes from the base adapter's list, by the bound position.
        tvHistory.text = getMDataList()[position]
        tvHistory.setOnClickListener {
            if (null != itemListener) {
                itemListener!!.itemClick(position)
            }
        }
        delete.setOnClickListener {
            if (null != mItemDelListener) {
                mItemDelListener!!.onItemDel(position)
            }
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_history_address
    }

    interface OnItemDelListener {
        fun onItemDel(position: Int)
    }

    fun setOnItemDelListener(listener: OnItemDelListener) {
        mItemDelListener = listener
    }
}
