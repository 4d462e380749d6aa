/*
 * Binds each ActorListByStatus in mDataList to an item_wrap_up row for a RecyclerView. The base
 * class supplies the list, and getItemLayout supplies the row layout. Each bind fills the name,
 * age, living place, sex icon and avatar from the bean, and hides the row's checkbox.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.pro

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorWrapUpProAdapter(val context: Context) : BaseAdapterWrapper<ActorListByStatus>() {
    override fun getItemLayout(): Int {
        return R.layout.item_wrap_up
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val bean = mDataList[position]
        with(holder!!.itemView) {
            val satisfactionLayout = findViewById<LinearLayout>(R.id.wrap_up_satisfaction_ll)
            val name = findViewById<TextView>(R.id.item_info_name)
            val age = findViewById<TextView>(R.id.item_info_age)
            val area = findViewById<TextView>(R.id.item_info_area)
            val icon = findViewById<ImageView>(R.id.item_info_icon)
            val isSelect = findViewById<ImageView>(R.id.item_info_checkbox)
            val sex = findViewById<ImageView>(R.id.item_info_sex)
            name.text = bean.nickname
            // The age number gets a 岁 suffix, so an age of 25 shows as "25岁". Building the text
            // this way is why SetTextI18n is suppressed.
            age.text = "${bean.age}岁"
            area.text = bean.live_place
            // The sex icon is selected only when sex is 0, so its selector drawable shows that
            // state; any other value shows the unselected state.
            sex.isSelected = bean.sex == 0
            // A null photo_url is passed to the loader as an empty string.
            GlideLoader.loadAvatar(context, icon, bean.photo_url ?: "")
            // The checkbox is hidden on every row this adapter binds.
            isSelect.visibility = View.GONE
        }
    }

}
