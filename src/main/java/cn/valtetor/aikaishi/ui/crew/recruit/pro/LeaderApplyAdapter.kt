/*
 * Binds leader applications into the same item_leader_apply layout the actor application list
 * uses, one per body row, below any header rows of the wrapper. Each row shows the name, the age
 * with 岁, the place and the sex icon, and loads the avatar with loadCropRound. The selection mark
 * is always hidden. The confirm, cancel and avatar views go to addViewClick with the adapter
 * position, so the wrapper's listener handles their taps.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.utils.GlideLoader

class LeaderApplyAdapter(val context: Context) :
        BaseAdapterWrapper<CooperationLeader>() {
    override fun getItemLayout(): Int = R.layout.item_leader_apply

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BaseAdapterWrapper.BodyHolder) {
            // Body rows follow the headers, so subtracting headCount maps the adapter position to
            // the list; with two headers, position 2 is the first leader.
            val data = mDataList[position!! - headCount]
            val tvName = holder.itemView.findViewById<TextView>(R.id.name_tv)
            val tvAge = holder.itemView.findViewById<TextView>(R.id.age_tv)
            val tvLocation = holder.itemView.findViewById<TextView>(R.id.locate_tv)
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.head_icon)
            val ivSelect = holder.itemView.findViewById<ImageView>(R.id.has_select_iv)
            val ivSex = holder.itemView.findViewById<ImageView>(R.id.sex_ic)
            val tvConfirm = holder.itemView.findViewById<TextView>(R.id.confirm_cooperation_tv)
            val tvCancel = holder.itemView.findViewById<TextView>(R.id.refuse_cooperation_tv)

            tvName.text = data.nickname
            tvAge.text = "${data.age}岁"
            tvLocation.text = data.live_place
            ivSex.isSelected = data.sex == 0
            GlideLoader.loadCropRound(
                context, ivIcon, data!!.photo_url ?: ""
            )
            ivSelect.visibility = View.GONE
            addViewClick(position!!, tvConfirm)
            addViewClick(position!!, tvCancel)
            addViewClick(position, ivIcon)
        }
    }
}
