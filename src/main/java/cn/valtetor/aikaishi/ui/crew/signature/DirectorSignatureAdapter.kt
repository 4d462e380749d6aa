/*
 * Binds each LeadSettle row of the settlement list: age, home place, nickname, sex icon, avatar
 * and salary. Row taps go to itemListener with the row's position. Avatar taps are registered
 * through addViewClick, and the activity's item-view listener handles them.
 */
package cn.valtetor.aikaishi.ui.crew.signature

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettle
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorSignatureAdapter(val context: Context) : BaseAdapterWrapper<LeadSettle>() {

    override fun getItemLayout(): Int = R.layout.item_wait_settle

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var tvSalary = holder!!.itemView.findViewById<TextView>(R.id.tvSalary)
        var tvName = holder.itemView.findViewById<TextView>(R.id.tvName)
        var tvAge = holder.itemView.findViewById<TextView>(R.id.tvAge)
        var tvLocation = holder.itemView.findViewById<TextView>(R.id.tvLocation)
        var ivIcon = holder.itemView.findViewById<ImageView>(R.id.ivUserIcon)
        var ivSex = holder.itemView.findViewById<ImageView>(R.id.ivSex)
        val item = mDataList[position]
        tvAge.text = "${item.age}岁"
        tvLocation.text = item.live_place
        tvName.text = item.nickname
        // The sex icon is marked selected only when sex is 0.
        ivSex.isSelected = item.sex == 0
        // A null photo_url is passed as an empty string.
        GlideLoader.loadAvatar(context, ivIcon, item.photo_url ?: "")
        tvSalary.text = "¥${item.salary}"

        // The listener is set again on every bind and captures the position at bind time.
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
        addViewClick(position, ivIcon)
    }
}
