/*
 * Binds each ThemeInfo to an item_circle_home row. Each row shows the avatar, text, nickname,
 * formatted time and owner badge, plus a nested grid of theme images. The data list and view
 * holder creation come from BaseAdapterWrapper, and getItemLayout supplies the row layout. The
 * arrow and share icons of that layout are hidden in every row.
 */
package cn.valtetor.aikaishi.ui.circle.groupjoin

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.circle.home.ThemeImageAdapter
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class GroupJoinAdapter(private val context: Context) : BaseAdapterWrapper<ThemeInfo>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        // The holder is taken as non-null; !! throws if it is null.
        val itemView = holder!!.itemView
        val ivAvatar = itemView.findViewById<ImageView>(R.id.home_avatar_iv)
        val ivContent = itemView.findViewById<TextView>(R.id.home_content_tv)
        val ivArrow = itemView.findViewById<ImageView>(R.id.home_arrow_down_iv)
        val tvNickname = itemView.findViewById<TextView>(R.id.home_nickname_tv)
        val tvTime = itemView.findViewById<TextView>(R.id.home_time_tv)
        val ivOwner = itemView.findViewById<ImageView>(R.id.home_owner_iv)
        val ivShare = itemView.findViewById<ImageView>(R.id.home_share_iv)
        val rvRecycler = itemView.findViewById<RecyclerView>(R.id.home_recycler)

        // A null photo_url is passed on as an empty string.
        GlideLoader.loadRoundCompress(context, ivAvatar, data.photo_url?:"", 40)
        ivContent.text = data.theme_txt
        tvNickname.text = data.nickname
        // The pattern gives a four-digit year, month and day joined by dots, then the 24-hour hour
        // and minute; format accepts a Date or a Number of epoch milliseconds.
        tvTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(data.create_time)
        // Only member_identity 1 shows the owner icon; INVISIBLE keeps its space in the layout,
        // unlike GONE.
        ivOwner.visibility = if (data.member_identity==1) View.VISIBLE else View.INVISIBLE

        // A new three-column layout manager and image adapter are set on every bind, so a recycled
        // row never keeps the previous theme's images.
        rvRecycler.layoutManager = GridLayoutManager(this.context, 3)
        rvRecycler.adapter = ThemeImageAdapter(this.context, data.theme_image)
        // GONE removes both icons from the layout entirely.
        ivArrow.visibility = View.GONE
        ivShare.visibility = View.GONE
    }

    override fun getItemLayout(): Int {
        return R.layout.item_circle_home
    }


}
