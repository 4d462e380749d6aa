/*
 * Binds each temporary-actor settlement group as a row showing its nickname and salary, plus a
 * nested list of its actors shown by DirectorSettleActorAdapter; header rows are skipped, and body
 * positions are shifted by headCount.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.tem

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettle

/**
 * Desc : 导演端查看临时演员结算列表适配器
 */
class DirectorSettledTemporaryAdapter(private val context: Context) : BaseAdapterWrapper<TemporarySettle>() {

    override fun getItemLayout(): Int = R.layout.item_director_settle_temporary

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            bindBody(holder, position - headCount)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindBody(holder: BodyHolder, position: Int) {
        val tvName: TextView = holder.itemView.findViewById(R.id.tvName)
        val tvSalary: TextView = holder.itemView.findViewById(R.id.tvSalary)
        val ivSex: ImageView = holder.itemView.findViewById(R.id.ivSex)
        val rvRecycler: RecyclerView = holder.itemView.findViewById(R.id.rvRecycler)

        val data = mDataList[position]

        tvName.text = data.nickname
        // A null salary shows as ¥0, and a salary of 300 shows as ¥300.
        tvSalary.text = "¥${data.salary ?: 0}"

        // Every bind builds a fresh layout manager and nested adapter, so a recycled row never
        // keeps the previous group's actors.
        rvRecycler.layoutManager = LinearLayoutManager(context)
        rvRecycler.adapter = DirectorSettleActorAdapter(context)
        (rvRecycler.adapter as DirectorSettleActorAdapter).addData(data.settleActorList)

    }
}
