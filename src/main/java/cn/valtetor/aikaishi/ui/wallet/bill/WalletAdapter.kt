/*
 * Binds WalletRecord items into the item_wallet row layout for a RecyclerView. Each row shows its
 * creation time and a signed, colored amount. Taps are forwarded with the row position to the
 * listener registered through BaseAdapterWrapper.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

import java.text.SimpleDateFormat

class WalletAdapter(val context: Context) : BaseAdapterWrapper<WalletRecord>() {

    override fun getItemLayout(): Int {
        return R.layout.item_wallet
    }

    /**
     * 流水类型 0: 充值 1: 返利 2: 收益 3: 赞赏 4: 购买 5:提问 6:退款 7:商城 8:提现
     */
    private val mTypeList = arrayListOf("充值", "返利", "收益", "赞赏", "购买", "提问", "退款", "商城", "提现")

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemView = holder!!.itemView
        val tvWalletType = itemView.findViewById<TextView>(R.id.tvWalletType)
        val tvWalletDate = itemView.findViewById<TextView>(R.id.tvWalletDate)
        val tvWalletCount = itemView.findViewById<TextView>(R.id.tvWalletCount)
        val mDate = mDataList[position]

        // create_time is formatted down to the minute, with dots between the date parts.
        tvWalletDate.text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(mDate.create_time)
        // Type 1 gets a plus sign and base_color. Every other type, including 0, gets a minus and
        // text_primary, so a price of 5 with type 1 reads "+ 5".
        tvWalletCount.text = if (mDate.type == 1) "+ ${mDate.price}" else "- ${mDate.price}"
        tvWalletCount.setTextColor(ContextCompat.getColor(context, if (mDate.type == 1) R.color.base_color else R.color.text_primary))

        // A new listener is set on every bind, replacing the one left from this view's previous
        // position.
        itemView.setOnClickListener { itemListener?.itemClick(position) }
    }
}
