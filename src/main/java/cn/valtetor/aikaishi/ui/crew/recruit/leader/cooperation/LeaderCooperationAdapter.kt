/*
 * RecyclerView adapter for cooperation leaders that keeps a selection flag beside each item.
 * addDataTag replaces the data and resets every flag to false, selectItem and selectAll change
 * flags and redraw, and getSelectItem returns the flagged items. onBindViewHolder fills each body
 * row and registers the row, icon and select views with the base click listeners.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.cooperation

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.utils.GlideLoader

import com.orhanobut.logger.Logger

class LeaderCooperationAdapter(private val context: Context) : BaseAdapterWrapper<CooperationLeader>() {
    /**
     * Parallel to mDataList: index i holds whether item i is selected, so both lists must change
     * together.
     */
    private val mTags = mutableListOf<Boolean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            // Adapter positions include header rows, so the header count is subtracted; with one
            // header, position 1 reads item 0.
            val data = mDataList[position - getHeadCount()]
            val tag = mTags[position - getHeadCount()]
            val tvName = holder.itemView.findViewById<TextView>(R.id.tvName)
            val tvAge = holder.itemView.findViewById<TextView>(R.id.tvAge)
            val tvLocation = holder.itemView.findViewById<TextView>(R.id.tvLocation)
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.ivIcon)
            val ivSelect = holder.itemView.findViewById<ImageView>(R.id.ivSelect)
            val tvSignNum = holder.itemView.findViewById<TextView>(R.id.has_sign_num)
            val tvAllNum = holder.itemView.findViewById<TextView>(R.id.has_all_num)
            val ivSex = holder.itemView.findViewById<ImageView>(R.id.ivSex)

            Logger.i("all num: ${data.all_num} \nsign num: ${data.sign_num}")

            tvName.text = data.nickname
            tvAge.visibility = if (TextUtils.isEmpty(data.age)) View.INVISIBLE else View.VISIBLE
            // An empty age hides the label, though its text is still set to 0岁.
            tvAge.text = if (TextUtils.isEmpty(data.age)) "0岁" else "${data.age}岁"
            tvLocation.text = data.live_place
            tvSignNum.text = "${data.sign_num}"
            tvAllNum.text = "${data.people_num}"
            ivSex.isSelected = data.sex == 0
            ivSelect.isSelected = tag
            // The select icon stays hidden whatever its tag.
            ivSelect.visibility = View.GONE
            GlideLoader.loadRoundCompress(context, ivIcon, data.photo_url ?: "", 60)

            addViewClick(position - getHeadCount(), ivSelect)
            holder.itemView.setOnClickListener {
                // Row clicks report the adapter position, header rows included, not the data
                // index.
                itemListener?.itemClick(position)
            }
            addViewClick(position, ivSelect)
            addViewClick(position, ivIcon)
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_leader_cooperation
    }

    fun addDataTag(list: List<CooperationLeader>) {
        mDataList.clear()
        mDataList.addAll(list)
        mTags.clear()
        for (index in 0 until list.size) {
            mTags.add(false)
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for (index in 0 until mTags.size) {
            mTags[index] = isSelect
        }
        notifyDataSetChanged()
    }

    /**
     * Position is an index into mTags, and a value outside it throws IndexOutOfBoundsException.
     */
    fun selectItem(position: Int) {
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }

    fun getSelectItem(): List<CooperationLeader> {
        // Keeps list order: flags [true, false, true] return items 0 and 2.
        val indices = mTags.indices.filter { mTags[it] }
        return indices.map { mDataList[it] }.toList()
    }
}
