/*
 * Shows actor rows in a RecyclerView and keeps a Boolean selection flag for each data item in
 * mTagList. The select icon is shown only when state is 0. addDataAndTag loads data and resets
 * every flag to false, setNegative flips the flags at the given indices, and selectAll sets all
 * flags to one value. Tapping the icon flips one flag and passes the click on. Indices given to
 * these methods are data indices, while adapter positions also count the header rows from
 * getHeadCount.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.temporary

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorUnderwayAdapter(private val context: Context, private val state: Int): BaseAdapterWrapper<ActorListByStatus>() {
    // Selection state, one entry per data position
    var mTagList = mutableListOf<Boolean>()

    override fun getItemLayout(): Int = R.layout.item_actor_state

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            bindBody(holder, position)
        }
    }

    override fun bindBody(holder: BodyHolder, position: Int) {
        val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivBaseAvatar)
        val ivSelect = holder.itemView.findViewById<ImageView>(R.id.ivBaseSelect)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.ivBaseSex)
        val tvNickname = holder.itemView.findViewById<TextView>(R.id.tvBaseNickname)
        val tvLocation = holder.itemView.findViewById<TextView>(R.id.tvBaseLocation)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.tvBaseAge)
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.tvStateSalary)
        // Adapter positions count header rows first, so with one header, adapter position 3 maps
        // to data index 2 in both mDataList and mTagList.
        val currentPositon = position - getHeadCount()
        val data = mDataList[currentPositon]

        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")
        ivSex.isSelected = data.sex == 0
        tvNickname.text = data.nickname
        tvLocation.text = data.live_place
        tvAge.text = "${data.age}岁"
        // State 0 shows the selection icon; state 1 or any other value hides it.
        ivSelect.visibility = when(state) {
            0 -> View.VISIBLE
            1 -> View.GONE
            else -> View.GONE
        }
        // This lookup needs mTagList to be as long as mDataList, and addDataAndTag keeps the two
        // lists the same length.
        ivSelect.isSelected = mTagList[currentPositon]
        tvSalary.text = "${data.salary} / 工"

        addViewClick(currentPositon, ivAvatar)
        ivSelect.setOnClickListener {
            mTagList[currentPositon] = !mTagList[currentPositon]
            // notifyItemChanged takes an adapter position, so the header count is added back to
            // the data index.
            notifyItemChanged(currentPositon + getHeadCount())
            // Here the listener gets the adapter position, while the avatar click is registered
            // with the data index.
            viewClickListener?.itemClick(position, ivSelect)
        }
    }

    fun addDataAndTag(list: MutableList<ActorListByStatus>) {
        mDataList.clear()
        mDataList.addAll(list)
        mTagList.clear()
        for (i in list.indices) {
            mTagList.add(false)
        }
        notifyDataSetChanged()
    }

    fun setNegative(vararg positionArray: Int) {
        for (position in positionArray) {
            mTagList[position] = !mTagList[position]
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for ((i, _) in mTagList.withIndex()) {
            mTagList[i] = isSelect
        }
        notifyDataSetChanged()
    }
}
