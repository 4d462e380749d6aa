/*
 * Binds each ActorSignList entry into an item_action_msg row, one row per entry in the list held
 * by BaseAdapterWrapper. Only the shoot date is reformatted; the sign-in time, finish time and
 * address are written as stored.
 */
package cn.valtetor.aikaishi.ui.detail.director.signpro.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorSignList

import java.text.SimpleDateFormat

class ActionInfoAdapter (val context: Context) : BaseAdapterWrapper<ActorSignList>() {

    override fun getItemLayout(): Int {
        return R.layout.item_action_msg
    }

    /**
     * Expects a non-null holder and a position inside mDataList; a null holder throws at the !!
     * below.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val data = mDataList[position]
        val itemView = holder!!.itemView

        val actionTimeV = itemView.findViewById<TextView>(R.id.state_action_time_tv)
        val actionAddressV = itemView.findViewById<TextView>(R.id.state_action_space_tv)
        val signTimeV = itemView.findViewById<TextView>(R.id.state_sign_time_tv)
        val finishTimeV = itemView.findViewById<TextView>(R.id.state_finish_time_tv)
        val checkBookDetailV = itemView.findViewById<LinearLayout>(R.id.state_play_ll)
        val showCheckBookDetailV = itemView.findViewById<TextView>(R.id.state_check_tv)
        val checkbookCoontentV = itemView.findViewById<TextView>(R.id.state_play_content_tv)

        // The pattern has year, month and day with no time part, so two set_time values on the
        // same day print identically.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        actionTimeV.text = "拍摄日期: ${sdf.format(data.set_time)}"
        finishTimeV.text = "手工时间: ${data.off_time}"
        actionAddressV.text = "拍摄地址: ${data.collective_address}"
        signTimeV.text = "签到时间: ${data.sign_time}"

    }

}
