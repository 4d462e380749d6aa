/*
 * Lists theme search results: each row shows a ThemeModel's text, group title, author nickname and
 * formatted creation time, and a tap anywhere on the row passes its position to the item listener.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import kotlinx.android.synthetic.main.item_theme_search.view.*

import java.text.SimpleDateFormat

class ThemeAdapter(val searchTxt: String) : BaseAdapterWrapper<ThemeModel>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val themeModel: ThemeModel = mDataList[position]

        with(holder!!.itemView) {

            tvContent.text = themeModel.theme_txt

            tvThemeGroup.text = themeModel.group_title

            tvThemeOwner.text = themeModel.nickname

            // The Long is read as milliseconds since the epoch and shown in the device's default
            // time zone.
            tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(themeModel.create_time)

            setOnClickListener { itemListener?.itemClick(position) }
        }
    }


    override fun getItemLayout(): Int = R.layout.item_theme_search
}
