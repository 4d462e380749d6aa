/*
 * Binds each InviteRecord from the base wrapper's data list into an item_invite_record row. On
 * every bind it looks up the views by id and fills in the avatar, name, creation date and role
 * label.
 */
package cn.valtetor.aikaishi.ui.contact.invite

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.contact.InviteRecord
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class InviteRecordAdapter(val context: Context): BaseAdapterWrapper<InviteRecord>() {
    override fun getItemLayout(): Int {
        return R.layout.item_invite_record
    }

    override fun getItemCount(): Int {
        return getMDataList().size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = getMDataList()[position]
        val view = holder!!.itemView
        val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tvName = view.findViewById<TextView>(R.id.tvAuditNickname)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val tvType = view.findViewById<TextView>(R.id.tv_type)
        val photo_url = data.photo_url
        // A null photo_url is passed on as an empty string, so the loader still runs for every
        // row.
        if (photo_url != null) {
            GlideLoader.loadAvatar(context, ivAvatar, photo_url)
        } else{
            GlideLoader.loadAvatar(context, ivAvatar, "")
        }
        tvName.text = data.name
        // A new formatter is made on each bind and renders only the date part, in the device's
        // default time zone.
        tvTime.text = SimpleDateFormat("yyyy-MM-dd").format(data.create_time)
        // Only types 1, 2 and 3 have their own labels; any other value, 0 included, gets the last
        // one.
        if (data.type == 1){
            tvType.text = "副导演"
        } else if (data.type == 2){
            tvType.text = "协拍"
        } else if (data.type == 3){
            tvType.text = "专业演员"
        } else{
            tvType.text = "临时演员"
        }
    }
}
