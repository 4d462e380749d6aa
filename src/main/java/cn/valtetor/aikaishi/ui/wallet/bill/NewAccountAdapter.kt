/*
 * Binds each WalletRecord in the adapter's list to one row, showing its creation time as
 * year.month.day hour:minute, its notes, its name and its price to two decimals. A type of 0 gets
 * a minus sign and any other type a plus. Row clicks are passed to the item listener with the
 * row's position.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

import java.text.SimpleDateFormat

/**
 * @Description:账单列表adapter
 */
class NewAccountAdapter(val context: Context) : BaseAdapterWrapper<WalletRecord>() {
    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder!!.itemView.run {
            val tvName = findViewById<TextView>(R.id.tvName)
            val tvDescribe = findViewById<TextView>(R.id.tvDescribe)
            val tvTime = findViewById<TextView>(R.id.tvTime)
            val tvMoney = findViewById<TextView>(R.id.tvMoney)
            val data = mDataList[position]

            //格式化时间
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
            tvTime.text = sdf.format(data.create_time)
            tvDescribe.text = data.notes
            tvName.text = data.name
            //状态（收入:支出）
            if (data.type == 0) {
                // For example, a price of 12.5 with type 0 shows as -12.50.
                var s =   String.format("%.2f", data.price)
                tvMoney.text = "-$s"
            } else {
                var s =   String.format("%.2f", data.price)
                tvMoney.text = "+$s"
            }

            setOnClickListener { itemListener?.itemClick(position) }
        }
    }

    override fun getItemLayout() = R.layout.item_new_account
}
