/*
 * Binds each ActorApplyListByStatus entry into an item_actor_agree row with avatar, sex icon,
 * nickname, age and location. The avatar, refuse and confirm views are registered through
 * addViewClick, so a listener added to the base wrapper receives the row position and the clicked
 * view. canApply only decides whether the refuse and confirm buttons are shown.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

/**
 * 演员选角状态适配器
 */
class ActorStateByLeaderAdapter(
        val context: Context,
        val canApply: Boolean = false) : BaseAdapterWrapper<ActorApplyListByStatus>() {

    override fun getItemLayout(): Int {
        return R.layout.item_actor_agree
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemView: View = holder!!.itemView
        val tvNickname = itemView.findViewById<TextView>(R.id.tvNickName)
        val tvAge = itemView.findViewById<TextView>(R.id.tvAge)
        val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
        val ivSex = itemView.findViewById<ImageView>(R.id.ivSex)
        val tvRefuse = itemView.findViewById<TextView>(R.id.tvRefuse)
        val tvConfirm = itemView.findViewById<TextView>(R.id.tvConfirm)
        val ivSelect = itemView.findViewById<ImageView>(R.id.ivBaseSelect)
        // The base selection image is hidden in every row, whatever the value of canApply.
        ivSelect.visibility = View.GONE

        val data = mDataList[position]

        // A null photo_url is passed on as an empty string.
        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")
        // Only sex 0 marks the icon as selected. For example, sex 1 leaves isSelected false.
        ivSex.isSelected = data.sex == 0
        tvNickname.text = data.nickname
        tvAge.text = "${data.age}岁"
        tvLocation.text = data.live_place

        addViewClick(position, ivAvatar)
        addViewClick(position, tvRefuse)
        addViewClick(position, tvConfirm)

        // INVISIBLE rather than GONE keeps the buttons' layout space, so rows look the same in
        // both lists.
        tvRefuse.visibility = if (canApply) View.VISIBLE else View.INVISIBLE
        tvConfirm.visibility = if (canApply) View.VISIBLE else View.INVISIBLE
    }
}
