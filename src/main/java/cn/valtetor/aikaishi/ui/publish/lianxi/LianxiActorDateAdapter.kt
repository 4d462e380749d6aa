/*
 * Shows a numbered list of actor dates whose rows expand to reveal details. mTags holds one
 * expanded flag per entry, and addDataTag resets every flag to false. isShow sets one row's flag
 * and redraws, and onBindViewHolder shows or hides llInfo and the down arrow from that flag. Data
 * must be loaded through addDataTag so that a flag exists for every row.
 */
package cn.valtetor.aikaishi.ui.publish.lianxi

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.publish.PlayActorDate

import java.text.SimpleDateFormat

/**
 * @ClassName LianxiActorDateAdapter
 */
class LianxiActorDateAdapter(val context: Context) : BaseAdapterWrapper<PlayActorDate>() {


    /**
     * Index i is true when row i is expanded.
     */
    private var mTags: MutableList<Boolean> = mutableListOf()

    override fun getItemLayout(): Int {
        return R.layout.item_lianxi_actor_date
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val data = mDataList[position]
        val tag = mTags[position]

        val ivDown = holder!!.itemView.findViewById<ImageView>(R.id.ivDown)
        val ivUp = holder.itemView.findViewById<ImageView>(R.id.ivUp)
        val tvDate = holder.itemView.findViewById<TextView>(R.id.tvDate)
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tvTime)
        val tvSignTime = holder.itemView.findViewById<TextView>(R.id.tvSignTime)
        val tvSetTime = holder.itemView.findViewById<TextView>(R.id.tvStopTime)
        val tvSubsidy = holder.itemView.findViewById<TextView>(R.id.tvSubsidy)
        val tvExplain = holder.itemView.findViewById<TextView>(R.id.tvExplain)
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.tvSalary)
        val tvDaySalary = holder.itemView.findViewById<TextView>(R.id.tvDaySalary)
        val llInfo = holder.itemView.findViewById<LinearLayout>(R.id.llInfo)

        // Numbering starts at 1, so position 0 shows "1".
        tvDate.text = "${position+1} 日期:"
        // Only the month and day of setTime show here, and the full date and time appear in the
        // detail section.
        tvTime.text = SimpleDateFormat("MM月dd日").format(data.setTime)
        tvSignTime.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(data.signTime)
        // Named tvSetTime but bound to the tvStopTime view, and it shows setTime.
        tvSetTime.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(data.setTime)
        tvSalary.text = "¥${data.salary}"
        // Both salary views show the same salary value.
        tvDaySalary.text = "¥${data.salary}"
        tvSubsidy.text = "${data.subsidy_salary}元"
        tvExplain.text = data.subsidy_salary_explain

        // Expanded rows hide the down arrow with INVISIBLE, which keeps its space, while collapsed
        // rows remove llInfo entirely with GONE; ivUp is never toggled here.
        if (tag) {
            llInfo.visibility = View.VISIBLE
            ivDown.visibility = View.INVISIBLE
        } else {
            llInfo.visibility = View.GONE
            ivDown.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }


        addViewClick(position, ivDown)
        addViewClick(position, ivUp)

    }


    fun addDataTag(list: List<PlayActorDate>) {
        mDataList.clear()
        mDataList.addAll(list)
        mTags.clear()
        for (i in 0 until list.size) {
            mTags.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Sets the flag rather than toggling it, so the caller decides whether to expand or collapse,
     * then all rows are rebound.
     */
    fun isShow(position: Int, isShow: Boolean) {
        mTags[position] = isShow
        notifyDataSetChanged()
    }
}
