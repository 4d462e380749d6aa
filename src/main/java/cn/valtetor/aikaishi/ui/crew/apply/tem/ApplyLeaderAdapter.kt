/*
 * Shows leader rows in a RecyclerView, each with a selectable icon. The selection state is kept in
 * mTags, a Boolean list parallel to the data list. addDataTag replaces both lists together.
 * unSelectItem and selectItem flip entries in mTags and redraw, and onBindViewHolder reflects each
 * flag on the row's select icon.
 */
package cn.valtetor.aikaishi.ui.crew.apply.tem

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo
import cn.valtetor.aikaishi.utils.GlideLoader

class ApplyLeaderAdapter(val context: Context): BaseAdapterWrapper<LeaderListByUserNo>() {
    /**
     * One flag per row. onBindViewHolder reads mTags[position], so it must be at least as long as
     * mDataList.
     */
    private val mTags = mutableListOf<Boolean>()
    override fun getItemLayout(): Int {
        return R.layout.item_temporary_leader
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        val tag = mTags[position]
        val tvLeaderInfo = holder!!.itemView.findViewById<TextView>(R.id.leader_contact_info_tv)
        val tvGatherInfo = holder.itemView.findViewById<TextView>(R.id.leader_gather_info_tv)
        val tvLeaderName = holder.itemView.findViewById<TextView>(R.id.leader_name_tv)
        val tvGatherSpace = holder.itemView.findViewById<TextView>(R.id.leader_gather_space_tv)
        val ivSelect = holder.itemView.findViewById<ImageView>(R.id.select_iv)
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.icon)
        val tvLocation = holder.itemView.findViewById<TextView>(R.id.info_live_place)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.info_age)
        val tvName = holder.itemView.findViewById<TextView>(R.id.info_name)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.info_sex)
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.info_salary)

        tvLocation.text = item.live_place
        tvName.text = item.nickname
        tvAge.text = item.age.toString() + "岁"
        tvLeaderName.text = context.getString(R.string.leader) + " " + item.nickname
        tvGatherSpace.text = context.getString(R.string.contact_person_space) + " " + item.contacts_name
        tvLeaderInfo.text = context.getString(R.string.contact_info) + " " + item.phone
        tvGatherInfo.text = context.getString(R.string.contact_info) + " " + item.contacts_phone
        // Sex code 0 puts the icon in its selected state.
        ivSex.isSelected = item.sex == 0
        // A null photo URL is passed to the loader as an empty string.
        GlideLoader.loadAvatar(context, ivIcon, item.photo_url?: "")
        ivSelect.isSelected = tag
        // The salary is truncated, not rounded, so 150.9 shows as "¥150 / 工".
        tvSalary.text = "¥" +  item.salary.toInt().toString() + " / 工"
        //设置点击监听
        addViewClick(position, ivSelect)
    }

    /**
     * The caller must pass tags of the same size as list, because binding indexes both with the
     * same position.
     */
    fun addDataTag(list: List<LeaderListByUserNo>, tags: List<Boolean>) {
        mDataList.clear()
        mDataList.addAll(list)
        mTags.clear()
        mTags.addAll(tags)
        notifyDataSetChanged()
    }

    fun unSelectItem(position: Int) {
        // This flips the flag rather than clearing it, so calling it on an unselected row selects
        // it.
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }

    /**
     * Flips both the old and new rows, so tags [true,false] with selectItem(1, 0) become
     * [false,true]. If position equals old, the flag flips twice and stays unchanged.
     */
    fun selectItem(position: Int, old: Int) {
        mTags[old] = !mTags[old]
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }


}
