/*
 * Binds CooperationLeader rows into item_leader_cooperation views and keeps a parallel list of
 * Boolean selection flags in mTagList, one flag per row. addDataAndTag replaces both lists
 * together so their sizes match, and onBindViewHolder depends on this because it indexes both
 * lists by the same position. selectAll and selectItem change flags and refresh rows. A tap on the
 * whole row goes to itemListener, and taps on the select and avatar images are registered through
 * addViewClick.
 */
package cn.valtetor.aikaishi.ui.crew.sign.tem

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

class CooperationLeaderAdapter(private val context: Context) : BaseAdapterWrapper<CooperationLeader>() {

    private var mTagList: ArrayList<Boolean> = arrayListOf()

    override fun getItemLayout(): Int {
        return R.layout.item_leader_cooperation
    }

    /**
     * Views are looked up again on every bind instead of being cached in the holder, and holder
     * must not be null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val tag = mTagList[position]
        val tvName = holder!!.itemView.findViewById<TextView>(R.id.tvName)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.tvAge)
        val tvLocation = holder.itemView.findViewById<TextView>(R.id.tvLocation)
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.ivIcon)
        val ivSelect = holder.itemView.findViewById<ImageView>(R.id.ivSelect)
        val tvSignNum = holder.itemView.findViewById<TextView>(R.id.has_sign_num)
        val tvAllNum = holder.itemView.findViewById<TextView>(R.id.has_all_num)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.ivSex)
        Logger.i("all num: ${data.all_num} \nsign num: ${data.sign_num}" )

        tvName.text = data.nickname
        // A null or empty age gives an empty label; otherwise, for example, "25" becomes "25岁".
        tvAge.text = if (TextUtils.isEmpty(data.age)) "" else "${data.age}岁"
        tvLocation.text = data.live_place
        tvSignNum.text = data.sign_num.toString()
        tvAllNum.text = data.people_num.toString()
        // Sex 0 puts the sex icon in its selected state, and any other value leaves it unselected.
        ivSex.isSelected = (data.sex == 0)
        ivSelect.isSelected = tag
        ivSelect.visibility = View.GONE

        // A null photo URL is passed as an empty string.
        GlideLoader.loadRoundCompress(context, ivIcon, data.photo_url ?: "", 60)

        addViewClick(position - headCount, ivSelect)
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
        addViewClick(position, ivSelect)
        addViewClick(position, ivIcon)
    }

    /**
     * Replaces the rows and their flags with one unselected flag per new item.
     */
    fun addDataAndTag(list: ArrayList<CooperationLeader>) {
        mDataList.clear()
        mTagList.clear()
        mDataList.addAll(list)
        for(i in 0 until list.size) {
            mTagList.add(false)
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for (it in mTagList.indices) {
            mTagList[it] = isSelect
        }
        notifyDataSetChanged()
    }

    fun selectItem(vararg positions: Int) {
        positions.forEach {
            // Each listed position's flag is toggled, so the same position listed twice in one
            // call ends unchanged. A position outside the flag list throws
            // IndexOutOfBoundsException.
            mTagList[it] = !mTagList[it]
            notifyItemChanged(it)
        }
    }
}
