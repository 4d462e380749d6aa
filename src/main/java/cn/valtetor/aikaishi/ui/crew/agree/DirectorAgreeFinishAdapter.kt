/*
 * Fills each row of the finish-work list from an ActorListByStatus item and registers the avatar
 * and satisfaction area as clickable. The wrapper then reports clicks on those views to the
 * listener set by the activity.
 */
package cn.valtetor.aikaishi.ui.crew.agree

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorAgreeFinishAdapter(val context: Context) :
    BaseAdapterWrapper<ActorListByStatus>() {
    override fun getItemLayout(): Int {
        return R.layout.item_actor_satisfaction
    }

    /**
     * Views are found again on every bind instead of being held in the view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemView = holder!!.itemView

        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
        val ivSex = itemView.findViewById<ImageView>(R.id.ivSex)
        val tvNickname = itemView.findViewById<TextView>(R.id.tvNickname)
        val tvLoaction = itemView.findViewById<TextView>(R.id.tvLoaction)
        val tvAge = itemView.findViewById<TextView>(R.id.tvAge)
        val llSatisfaction = itemView.findViewById<LinearLayout>(R.id.llSatisfaction)
        mDataList[position].let {
            tvNickname.text = it.nickname
            tvAge.text = "${it.age}岁"
            tvLoaction.text = it.live_place
            GlideLoader.loadAvatar(context, ivAvatar, it.photo_url ?: "")
            // Follows the same rule as the header: sex 0 selects the image.
            ivSex.isSelected = it.sex == 0
        }
        // Registers both views with this row's position. The activity's listener tells them apart
        // by view id.
        addViewClick(position, llSatisfaction)
        addViewClick(position, ivAvatar)
    }
}
