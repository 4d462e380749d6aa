/*
 * Binds each UserList entry into a member row showing nickname, avatar and role label. For a
 * circle owner, the row's SwipeLayout pulls a delete panel out from its right edge. Taps on the
 * delete panel and the avatar are registered through addViewClick with the row position.
 */
package cn.valtetor.aikaishi.ui.circle.member

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

import com.daimajia.swipe.SwipeLayout

class MemberAdapter(val context: Context, val isOwner: Boolean = false) :
    BaseAdapterWrapper<UserList>() {

    override fun getItemLayout(): Int {
        return R.layout.item_member
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemView = holder!!.itemView
        val tvMemberName = itemView.findViewById<TextView>(R.id.tvMemberName)
        val tvMemberType = itemView.findViewById<TextView>(R.id.tvMemberType)
        val ivMemberAvatar = itemView.findViewById<ImageView>(R.id.ivMemberAvatar)
        val flMemberDelete = itemView.findViewById<FrameLayout>(R.id.flMemberDelete)
        val slMemberSwipe = itemView.findViewById<SwipeLayout>(R.id.slMemberSwipe)
        // isOwner is fixed for the whole adapter, so every bound row gets the same swipe setup.
        if (isOwner) {
            slMemberSwipe.showMode = SwipeLayout.ShowMode.PullOut
            //添加右侧拉出View
            slMemberSwipe.addDrag(SwipeLayout.DragEdge.Right, flMemberDelete)
        }
        tvMemberName.text = data.nickname
        GlideLoader.loadAvatar(context, ivMemberAvatar, data.photo_url ?: "")
        // A member_identity of 1 shows the owner label; any other value, such as 0 or 2, shows the
        // member label.
        tvMemberType.text = when (data.member_identity) {
            1 -> "圈主"
            else -> "成员"
        }

        addViewClick(position, flMemberDelete)
        addViewClick(position, ivMemberAvatar)
    }
}
