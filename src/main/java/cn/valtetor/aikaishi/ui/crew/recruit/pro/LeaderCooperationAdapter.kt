/*
 * Lists the leaders working on the crew, each with a signed count and a total count, plus a
 * selection flag in mTags that runs parallel to mDataList. addDataTag fills both lists and starts
 * every flag at false, and selectAll and selectItem change flags and redraw. Binding draws
 * has_select_iv as selected from the row's flag. Body rows sit after the wrapper's header rows, so
 * both lists are indexed by adapter position minus headCount.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.pro

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.utils.GlideLoader
import com.orhanobut.logger.Logger

class LeaderCooperationAdapter(val context: Context) :
        BaseAdapterWrapper<CooperationLeader>() {
    override fun getItemLayout(): Int = R.layout.item_leader_cooperation

    /**
     * Holds one flag per leader in the same order as mDataList; addDataTag keeps the two sizes
     * equal.
     */
    private val mTags = ArrayList<Boolean>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BaseAdapterWrapper.BodyHolder) {
            val data = mDataList[position!! - headCount]
            val tag = mTags[position - headCount]
            val tvName = holder.itemView.findViewById<TextView>(R.id.name_tv)
            val tvAge = holder.itemView.findViewById<TextView>(R.id.age_tv)
            val tvLocation = holder.itemView.findViewById<TextView>(R.id.locate_tv)
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.head_icon)
            val ivSelect = holder.itemView.findViewById<ImageView>(R.id.has_select_iv)
            val tvSignNum = holder.itemView.findViewById<TextView>(R.id.has_sign_num)
            val tvAllNum = holder.itemView.findViewById<TextView>(R.id.has_all_num)
            val ivSex = holder.itemView.findViewById<ImageView>(R.id.sex_ic)

            Logger.i("all num: ${data.all_num} \nsign num: ${data.sign_num}")

            tvName.text = data.nickname
            tvAge.text = "${data.age}岁"
            tvLocation.text = data.live_place
            tvSignNum.text = data.sign_num.toString()
            // The total shown on screen comes from people_num, while the log line above prints
            // all_num.
            tvAllNum.text = data.people_num.toString()
            ivSex.isSelected = data.sex == 0
            ivSelect.isSelected = tag
            GlideLoader.loadRoundCompress(
                context, ivIcon, data.photo_url ?: "", 60
            )
            // Passes the list index (position minus headCount), which is the index selectItem
            // expects for mTags.
            addViewClick(position - headCount, ivSelect)
            holder.itemView.setOnClickListener {
                itemListener?.itemClick(position)
            }
            addViewClick(position, ivSelect)
            addViewClick(position, ivIcon)
        }
    }

    fun addDataTag(list: List<CooperationLeader>) {
        this.mDataList.clear()
        this.mDataList.addAll(list)
        this.mTags.clear()
        // Adds one false per leader, so a new list starts with nothing selected.
        for (i in 0 until list.size) mTags.add(false)
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size) mTags[i] = isSelect
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        this.mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }
}
