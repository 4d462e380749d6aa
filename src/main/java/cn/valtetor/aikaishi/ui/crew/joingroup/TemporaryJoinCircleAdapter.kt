/*
 * Binds the circle rows under any header rows. onBindViewHolder turns the adapter position into a
 * data index, and bindBody fills the avatar, owner name, circle title and counts from that item.
 * bindBody also wires the avatar and join button to the shared click listener with the same index.
 */
package cn.valtetor.aikaishi.ui.crew.joingroup

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

/**
 * Description: 场记——像导演申请加入圈子   适配器
 */
class TemporaryJoinCircleAdapter(private val context: Context) : BaseAdapterWrapper<LeadGroupInfo>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Header holders are skipped. With one header, adapter position 1 binds mDataList[0].
        if (holder is BodyHolder) bindBody(holder, position - headCount)
    }

    override fun bindBody(holder: BodyHolder, position: Int) {
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
        val tvName = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        val tvNumber = holder.itemView.findViewById<TextView>(R.id.circle_number_tv)
        val tvFlag = holder.itemView.findViewById<TextView>(R.id.circle_flag_tv)
        val tvCircle = holder.itemView.findViewById<TextView>(R.id.tvName)
        val tvJoin = holder.itemView.findViewById<TextView>(R.id.tvJoin)

        val item = mDataList[position]
        // Null strings become "", so a missing photo URL or name never reaches the loader or the
        // TextView as null.
        GlideLoader.loadAvatar(context, ivIcon, item.photo_url?:"")
        tvName.text = item.nickname?:""
        tvCircle.text = item.group_title?:""
        tvNumber.text = item.group_num.toString()
        tvFlag.text = item.theme_num.toString()

        // Listeners are set again on each bind, so a recycled row reports its current index and
        // not an old one.
        ivIcon.setOnClickListener { viewClickListener?.itemClick(position,ivIcon) }
        tvJoin.setOnClickListener { viewClickListener?.itemClick(position,tvJoin) }
    }

    /**
     * Layout inflated for each body row.
     */
    override fun getItemLayout(): Int = R.layout.item_join_recuit_circle
}
