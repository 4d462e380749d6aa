/*
 * Binds contact names and phone numbers into item_contact rows below an optional single header.
 * RecyclerView positions are offset by headCount to index mDataList, so with a header, row 3 shows
 * mDataList[2].
 */
package cn.valtetor.aikaishi.ui.contact

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class ContactAdapter: BaseAdapterWrapper<ContactModel>(){
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            val root: View = holder.itemView
            val mTextViewTitle = root.findViewById<TextView>(R.id.tvContactName)
            val mTextViewContent = root.findViewById<TextView>(R.id.tvContactPhone)
            val info = mDataList[position - headCount]
            mTextViewTitle.text = info.name
            mTextViewContent.text = info.phone
            // The click reports the data index, not the adapter position, so listeners can index
            // the data list directly.
            root.setOnClickListener{itemListener?.itemClick(position - headCount)}
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_contact
    }

    fun setData(list: ArrayList<ContactModel>): ContactAdapter{
        // The caller's list is kept as is, so later changes to it show on the next redraw; this is
        // returned for chaining.
        mDataList = list
        this.notifyDataSetChanged()
        return this
    }
    fun setHeader(view: View){
        // headCount is fixed at 1, so a second call replaces the header view rather than adding a
        // second one.
        headCount = 1
        mHeadView = view
        this.notifyItemInserted(0)
    }
}
