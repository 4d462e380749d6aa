/*
 * Binds each ActorListByStatus row into the temporary-actor wrap-up layout. The state given at
 * construction is shared by every row, so all rows show the same status label and color, taken
 * from the CommonList tables.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class WrapStateAdapter(val context: Context, val state: Int) : BaseAdapterWrapper<ActorListByStatus>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]

        val nameTv = holder!!.itemView.findViewById<TextView>(R.id.item_wrap_name_tv)
        val ageTv = holder.itemView.findViewById<TextView>(R.id.item_wrap_age_year_tv)
        val locationTv = holder.itemView.findViewById<TextView>(R.id.item_wrap_location_tv)
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.item_wrap_icon_iv)
        val selectIv = holder.itemView.findViewById<ImageView>(R.id.item_wrap_select_iv)
        val sexIv = holder.itemView.findViewById<ImageView>(R.id.item_wrap_sex_iv)
        val salaryTv = holder.itemView.findViewById<TextView>(R.id.itemWrapSalary)
        val stateTv = holder.itemView.findViewById<TextView>(R.id.itemWrapState)

        nameTv.text = data.nickname
        ageTv.text = "${data.age}岁"
        locationTv.text = data.live_place
        // The sex icon is selected only when sex is 0; any other value leaves it unselected.
        sexIv.isSelected = data.sex == 0
        // The selection mark is always hidden on this screen.
        selectIv.visibility = View.GONE

        salaryTv.text = "¥${data.salary} / 工"
        // state is 1-based: state 1 reads index 0 of both the label and color lists, so it must
        // lie between 1 and the list sizes or the lookup throws.
        stateTv.text = CommonList.sSignStateList[state - 1]
        stateTv.setTextColor(ContextCompat.getColor(context, CommonList.sSignStateColorList[state - 1]))

        // A null photo_url is passed on as an empty string.
        GlideLoader.loadAvatar(context, iconIv, data.photo_url ?: "")
    }

    override fun getItemLayout(): Int = R.layout.item_wrap_temporary

}
