/*
 * Binds each FreeExamine to a swipeable row showing a nickname, a role label and an avatar. A
 * delete frame is revealed by dragging from the right edge. Clicks on the delete frame and on the
 * avatar are registered with the base wrapper under the row's position, and the activity's
 * listener receives them.
 */
package cn.valtetor.aikaishi.ui.audit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.utils.GlideLoader
import com.daimajia.swipe.SwipeLayout

class AuditAvoidAdapter(val context: Context) : BaseAdapterWrapper<FreeExamine>() {

    override fun getItemLayout(): Int {
        return R.layout.item_audio_avoid
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemView = holder!!.itemView
        val tvName = itemView.findViewById<TextView>(R.id.tvAuditNickname)
        val tvRole = itemView.findViewById<TextView>(R.id.tvAuditRole)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivItemAudioAvatar)
        val flDelete = itemView.findViewById<FrameLayout>(R.id.flAuditDelete)
        val slSwipe = itemView.findViewById<SwipeLayout>(R.id.slAuditSwipe)
        tvName.text = data.nickname
        // type is treated as 1-based: type 1 reads SUserType[0] and type 3 reads SUserType[2]. A
        // type below 1 or past the list's end throws.
        tvRole.text = CommonList.SUserType[data.type - 1]
        // A null photo_url is replaced with an empty string before loading.
        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")
        slSwipe.showMode = SwipeLayout.ShowMode.PullOut
        // The delete frame is attached as the right-edge drag view each time a row is bound.
        slSwipe.addDrag(SwipeLayout.DragEdge.Right, flDelete)
        addViewClick(position, flDelete)
        addViewClick(position, ivAvatar)
    }
}
