/*
 * Lists leaders after completion, keeping a selection flag for each row in mTags beside mDataList.
 * addDataTag replaces both lists together, and binding reads both at the same position, so they
 * must be the same length. selectAll and selectItem change flags and redraw every row, so the
 * has_select_iv mark follows mTags. A tap on the whole row goes to itemListener, and a tap on the
 * avatar goes through addViewClick.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.utils.GlideLoader

/*完结后 领队adapter*/
class CompleteLeadAdapter(val context: Context) : BaseAdapterWrapper<CooperationLeader>() {
    private val mTags = mutableListOf<Boolean>()
    override fun getItemLayout(): Int = R.layout.item_complete_lead

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Here the position is used directly as the index into both lists, with no headCount
        // offset and no BodyHolder check.
        val data = mDataList[position]
        val tag = mTags[position]
        if (holder == null) {
            throw NullPointerException()
        }

        val tvName = holder.itemView.findViewById<TextView>(R.id.name_tv)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.age_tv)
        val tvLocation = holder.itemView.findViewById<TextView>(R.id.locate_tv)
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.head_icon)
        val ivSelect = holder.itemView.findViewById<ImageView>(R.id.has_select_iv)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.sex_ic)

        tvName.text = data.nickname
        tvAge.text = "${data.age}岁"
        tvLocation.text = data.live_place
        ivSex.isSelected = data.sex == 0
        ivSelect.visibility = if (tag) View.VISIBLE else View.GONE


        GlideLoader.loadAvatar(context, ivIcon, data.photo_url ?: "")
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
        addViewClick(position, ivIcon)
    }

    fun addDataTag(list: List<CooperationLeader>, tags: List<Boolean>) {
        this.mDataList.clear()
        this.mDataList.addAll(list)
        this.mTags.clear()
        this.mTags.addAll(tags)
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size) mTags[i] = isSelect
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Toggles one flag; a position outside 0 until mTags.size throws
        // IndexOutOfBoundsException.
        this.mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }
}
