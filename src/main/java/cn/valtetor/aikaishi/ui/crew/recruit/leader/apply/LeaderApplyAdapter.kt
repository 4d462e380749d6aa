/*
 * Binds each leader application to a list row and registers the accept, refuse and avatar views
 * for clicks, so the fragment's item listener receives them with the row position.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.apply

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.utils.GlideLoader

class LeaderApplyAdapter(private val context: Context) : BaseAdapterWrapper<CooperationLeader>() {

    override fun getItemLayout(): Int {
        return R.layout.item_leader_apply
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BaseAdapterWrapper.BodyHolder) {
            // Adapter positions include header rows, so headCount is subtracted. With one header,
            // position 1 binds mDataList[0].
            val data = mDataList[position - headCount]
            val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
            val tvAge = holder.itemView.findViewById<TextView>(R.id.tv_age)
            val tvLocation = holder.itemView.findViewById<TextView>(R.id.tv_location)
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
            val ivSelect = holder.itemView.findViewById<ImageView>(R.id.iv_select)
            val ivSex = holder.itemView.findViewById<ImageView>(R.id.iv_sex)
            val tvConfirm = holder.itemView.findViewById<TextView>(R.id.confirm_cooperation_tv)
            val tvCancel = holder.itemView.findViewById<TextView>(R.id.refuse_cooperation_tv)
            tvName.text = data.nickname
            // An empty or null age leaves the text blank instead of showing the suffix alone.
            tvAge.text = if (TextUtils.isEmpty(data.age)) "" else data.age + "岁"
            tvLocation.text = data.live_place
            // The sex icon is selected only when sex is 0.
            ivSex.isSelected = (data.sex == 0)
            // A null photo URL is passed as an empty string.
            GlideLoader.loadCropRound(context, ivIcon, data.photo_url ?: "")
            ivSelect.visibility = View.GONE
            // Clicks are reported with the adapter position, and the fragment passes it on to the
            // presenter unchanged.
            addViewClick(position, tvConfirm)
            addViewClick(position, tvCancel)
            addViewClick(position, ivIcon)
        }
    }
}
