/*
 * Binds each Circle to a row of the my-circles list. The row shows the avatar, the group icon, the
 * theme and user counts, the title and a recruit label. Rows are read from mDataList, which the
 * base class keeps, and clicks are forwarded to its itemListener by position.
 */
package cn.valtetor.aikaishi.ui.circle.mycircle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.circle.Circle
import cn.valtetor.aikaishi.utils.BackgroundHelp
import cn.valtetor.aikaishi.utils.GlideLoader

import kotlinx.android.synthetic.main.item_my_circle.view.*

/**
 * [MyCircleActivity]
 */
class MyCircleAdapter(val context: Context) : BaseAdapterWrapper<Circle>() {

    override fun getItemLayout(): Int {
        return R.layout.item_my_circle
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data: Circle = mDataList[position]
        holder!!.itemView.apply {
            circle_icon_iv.let {
                // A null photo_url is passed as an empty string, so the avatar load is still
                // attempted.
                circle_avatar_iv.let {
                    GlideLoader.loadAvatar(this@MyCircleAdapter.context, this@apply.circle_avatar_iv, data.photo_url ?: "")
                }
                // A null group_image skips the icon load entirely.
                if (data.group_image != null) {
                    // Images listed in BackgroundHelp.sPathList are mapped through replaceRes
                    // before loading. Any other path is loaded through the compressing loader.
                    if (BackgroundHelp.sPathList()
                                    .contains(data.group_image)) {
                        GlideLoader.load(this@MyCircleAdapter.context, this@apply.circle_icon_iv,
                                BackgroundHelp.replaceRes(data.group_image))
                    } else {
                        GlideLoader.loadCompress(this@MyCircleAdapter.context, this@apply.circle_icon_iv,
                                data.group_image, 100)
                    }
                }
            }
            circle_flag_tv.text = data.theme_count.toString()
            circle_number_tv.text = data.user_count.toString()
            circle_title_tv.text = data.group_title
            // Only group_type "2" shows the recruit label. Every other value removes it from the
            // layout.
            circle_recruit_tv.visibility = if (data.group_type == "2")  View.VISIBLE else View.GONE
            // The click listener captures the bound position. itemListener may be null, in which
            // case the click does nothing.
            setOnClickListener {
               itemListener?.itemClick(position)
            }
        }
    }
}
