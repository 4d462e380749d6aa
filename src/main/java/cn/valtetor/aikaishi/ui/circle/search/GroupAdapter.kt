/*
 * Binds group search results into item_group_search rows showing title, an "ID:"-prefixed group
 * id, owner nickname, cover image and a joined badge. Taps are reported to the item listener with
 * the row's position.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class GroupAdapter(val context: Context, val searchTxt: String) : BaseAdapterWrapper<GroupModel>() {

    override fun getItemLayout(): Int {
        return R.layout.item_group_search
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemView = holder!!.itemView
        val tvGroupTitle = itemView.findViewById<TextView>(R.id.tvGroupTitle)
        val tvGroupId = itemView.findViewById<TextView>(R.id.tvGroupId)
        val tvGroupOwner = itemView.findViewById<TextView>(R.id.tvGroupOnwer)
        val ivGroupBg = itemView.findViewById<ImageView>(R.id.ivGroupBg)
        val ivHasJoin = itemView.findViewById<ImageView>(R.id.ivGroupHasJoin)

        tvGroupTitle.text = data.group_title
        tvGroupId.text = "ID:${data.group_id}"
        tvGroupOwner.text = data.nickname

        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not the
        // user has joined.
        ivHasJoin.visibility = if (data.is_join == 1) View.VISIBLE else View.INVISIBLE
        // A null image is handed to the loader as an empty string.
        GlideLoader.loadGroupImage(context, ivGroupBg, data.group_image ?: "", 80)

        // The listener gets the position this row was bound at; with no listener set, taps do
        // nothing.
        itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }


}
