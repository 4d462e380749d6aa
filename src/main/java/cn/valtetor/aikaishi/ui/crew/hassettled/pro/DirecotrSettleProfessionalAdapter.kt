/*
 * Fills each body row of the list with one ProfessionalSettle: its sign-in time and finish time as
 * year-month-day hour:minute, and its salary per shift. Header views sit ahead of the body rows.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.pro

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettle
import java.text.SimpleDateFormat

class DirecotrSettleProfessionalAdapter : BaseAdapterWrapper<ProfessionalSettle>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Header rows take the first adapter positions, so headCount is subtracted to get the data
        // index. For example, with one header, adapter position 1 reads mDataList[0].
        if (holder is BodyHolder) bindBody(holder, position - headCount)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun bindBody(holder: BodyHolder, position: Int) {
        val tvSign = holder.itemView.findViewById<TextView>(R.id.tvSign)
        val tvFinish = holder.itemView.findViewById<TextView>(R.id.tvFinish)
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.tvSalary)
        val data = mDataList[position]
        // SimpleDateFormat uses the device's default locale and time zone when formatting.
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        tvSign.text = "签到时间: ${dateFormat.format(data.sign_time)}"
        tvFinish.text = "收工时间: ${dateFormat.format(data.off_time)}"
        tvSalary.text = "¥${data.salary}/工"



    }

    override fun getItemLayout(): Int {
        return R.layout.item_professional_settle
    }

}
