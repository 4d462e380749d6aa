/*
 * Binds each actor application into the item_leader_apply row layout and hides that layout's
 * selection marker on every row. Body rows turn the adapter position into a data index by
 * subtracting the header count. The confirm, refuse and avatar views are registered with
 * addViewClick using the adapter position, so DirectorApplyActorFragment receives that position
 * when one of them is clicked.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional.actor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorApplyAdapter(private val context: Context) : BaseAdapterWrapper<ActorApplyListByStatus>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Header holders are skipped, so only body rows are filled.
        if (holder is BaseAdapterWrapper.BodyHolder) {
            // With one header row, adapter position 3 reads mDataList[2].
            val data = mDataList[position - getHeadCount()]
            val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
            val tvAge = holder.itemView.findViewById<TextView>(R.id.tv_age)
            val tvLocation = holder.itemView.findViewById<TextView>(R.id.tv_location)
            val ivIcon = holder.itemView.findViewById(R.id.iv_icon) as ImageView
            val ivSelect = holder.itemView.findViewById<ImageView>(R.id.iv_select)
            val ivSex = holder.itemView.findViewById<ImageView>(R.id.iv_sex)
            val tvConfirm = holder.itemView.findViewById<TextView>(R.id.confirm_cooperation_tv)
            val tvRefuse = holder.itemView.findViewById<TextView>(R.id.refuse_cooperation_tv)

            tvName.text = data.nickname
            // The age gets a unit suffix, so an age of 25 shows as "25岁".
            tvAge.text = data.age.toString() + "岁"
            tvLocation.text = data.live_place
            // Only sex code 0 selects the icon; any other value leaves it unselected, and the
            // drawable's selected state picks the image.
            ivSex.isSelected = when (data.sex) {
                0 -> true
                else -> false
            }
            // A null photo_url is passed on as an empty string.
            GlideLoader.loadAvatar(context, ivIcon, data.photo_url ?: "")
            ivSelect.visibility = View.GONE

            // The position passed here is the adapter position, including headers, not the data
            // index.
            addViewClick(position, tvConfirm)
            addViewClick(position, tvRefuse)
            addViewClick(position, ivIcon)
        }
    }

    override fun getItemLayout(): Int = R.layout.item_leader_apply

}
