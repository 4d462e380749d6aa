/*
 * Binds each GoSettle to a row of item_leader_settle, showing a title, recruit count, age
 * requirement and a whole-number salary. Row taps are forwarded by position to the listener held
 * in the base class.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper

class LeaderSettleMultipleAdapter :
    BaseAdapterWrapper<GoSettle>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder!!.itemView.run {
            val tvName = findViewById<TextView>(R.id.item_settle_player_name)
            val tvCount = findViewById<TextView>(R.id.item_settle_player_maker)
            val tvAge = findViewById<TextView>(R.id.item_settle_age_sum)
            val tvSalary = findViewById<TextView>(R.id.item_settle_player_salary)

            val data = mDataList[position]
            // Type 2 shows role_name. Any other type shows a fixed label, where sex 0 picks the
            // first word and every other value picks the second.
            tvName.text = if (data.type == 2) data.role_name else "角色演员/${if (data.sex == 0) "男" else "女"}"
            tvCount.text = "招募人数: ${data.people_num}人"
            tvAge.text = "年龄要求: ${data.age}"
            // toInt truncates, so 199.9 shows as 199.
            tvSalary.text = "¥${data.salary.toInt()}"

            setOnClickListener {
                // The position is captured at bind time and passed to the listener.
                itemListener?.itemClick(position)
            }
        }
    }

    override fun getItemLayout() = R.layout.item_leader_settle

}
