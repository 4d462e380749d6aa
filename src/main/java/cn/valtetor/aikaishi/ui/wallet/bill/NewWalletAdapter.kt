/*
 * Binds each wallet record to a row of item_new_wallet, choosing a label, background and text
 * colours from the record's actorType and is_Offline_settlement values. onBindViewHolder fills the
 * shared fields first and then takes one branch per type. The local styleOnline helper resets the
 * colours that the offline branches turn grey. Clicks are passed on by row position to
 * itemListener from the base wrapper.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

import java.text.SimpleDateFormat

/**
 * 钱包列表adapter
 *
 */
class NewWalletAdapter(val context: Context) : BaseAdapterWrapper<NewRecord>() {

    /**
     * Rows are recycled, so the type 1, 2 and 3 branches set every background, visibility and
     * colour each time rather than relying on what the layout inflated.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The holder is asserted non-null, so a null holder throws here before any view is looked
        // up.
        val itemView = holder!!.itemView
        val tvRoleType = itemView.findViewById<TextView>(R.id.tvRoleType)
        val tvBasicCharacter = itemView.findViewById<TextView>(R.id.tvBasicCharacter)//线下结算时显示的标签
        val tvAge = itemView.findViewById<TextView>(R.id.tvAge)
        val tvPeopleNum = itemView.findViewById<TextView>(R.id.tvPeopleNum)
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        val tvMoney = itemView.findViewById<TextView>(R.id.tvMoney)

        // mDataList comes from the base wrapper, and position must be within its bounds.
        val data = mDataList[position]
        // The style of a row settled online, which a recharge (type 3) shares.
        fun styleOnline() {
            tvBasicCharacter.visibility = View.GONE
            tvAge.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            tvPeopleNum.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            if(data.totleSalary.toDouble()>0){
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.base_color))
            }else{
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
        }

        //设置时间
        tvTime.text = SimpleDateFormat ("yyyy.MM.dd HH:mm").format(data.createTime)
        // A num of 3 shows as "人数：3人".
        tvPeopleNum.text = "人数：" + data.num +"人"
        tvMoney.text = data.totleSalary
        if(data.actorType==1){
            //1=临 2==角 3==充
            tvRoleType.text="临"
            tvAge.text= data.sex+"/"+data.age+"岁"

            // An offline-settled row shows the extra tag and greys the age, head count and amount
            // alike.
            if (data.is_Offline_settlement==1){
                //线下结算，置灰
                tvRoleType.setBackgroundResource(R.drawable.bg_new_wallet_gray)
                tvBasicCharacter.visibility = View.VISIBLE
                tvAge.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
                tvPeopleNum.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
            }else{
                // Type 1 and type 2 differ here only in the background drawable and in what tvAge
                // shows.
                tvRoleType.setBackgroundResource(R.drawable.bg_new_wallet2)
                styleOnline()
            }
        }else if(data.actorType==2){
            //1=临 2==角 3==充
            tvRoleType.text="角"
            tvAge.text= data.actorname
            if (data.is_Offline_settlement==1){
                //线下结算，置灰
                tvRoleType.setBackgroundResource(R.drawable.bg_new_wallet_gray)
                tvBasicCharacter.visibility = View.VISIBLE
                tvAge.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
                tvPeopleNum.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
            }else{
                tvRoleType.setBackgroundResource(R.drawable.bg_new_wallet)
                styleOnline()
            }
        }else if(data.actorType==3){
            //1=临 2==角 3==充
            tvRoleType.text="充"
            tvRoleType.setBackgroundResource(R.drawable.bg_new_wallet3)
            // Cleared because a recycled row may still hold a previous record's age or name.
            tvAge.text = ""
            styleOnline()
        }

        itemView.setOnClickListener {
            // A null itemListener makes the click do nothing; the position passed is the one
            // captured when the row was bound.
            itemListener?.itemClick(position)
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_new_wallet
    }
}
