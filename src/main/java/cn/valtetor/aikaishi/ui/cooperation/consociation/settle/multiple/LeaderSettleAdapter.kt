/*
 * Shows a list of GoSettle entries in a RecyclerView. The last entry is drawn as a total row with
 * its own layout, and every other entry is drawn as an actor row. Data comes in through addData or
 * refreshData, and each of them redraws the whole list. replaceSalary changes one entry's salary
 * in place. Taps on actor rows are passed by position to the listener set with setOnItemClick, and
 * the total row has no tap handler.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valtetor.aikaishi.R

/**
 *  @意义:  展示适配器
 **/

class LeaderSettleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_LEADER = 1
    private var TYPE_ACTOR = 0

    var mDataList: MutableList<GoSettle> = ArrayList()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_LEADER) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_settle_leader, parent, false)
            holder = LeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_leader_settle, parent, false)
            holder = ActorHolder(view)
        }
        return holder
    }

    /**
     * The row type depends only on index, not content, so whichever entry is last becomes the
     * total row. With three entries, position 2 uses the leader layout, and after addData the old
     * last entry turns into an actor row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == mDataList.size - 1) {
            TYPE_LEADER // 最后一个条目类型为 TYPE_LEADER
        } else {
            TYPE_ACTOR // 其他条目类型为 TYPE_ACTOR
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is LeaderHolder -> bindLeaderHolder(holder, position)
            is ActorHolder -> bindActorHolder(holder, position)
        }
    }

    private fun bindLeaderHolder(holder: LeaderHolder, position: Int) {
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.item_settle_total)
        val data = mDataList[position]
        tvSalary.text = "¥" + data.salary.toString()
    }

    private fun bindActorHolder(holder: ActorHolder, position: Int) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.item_settle_player_name)
        val tvCount = holder.itemView.findViewById<TextView>(R.id.item_settle_player_maker)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.item_settle_age_sum)
        val tvSalary = holder.itemView.findViewById<TextView>(R.id.item_settle_player_salary)
        val data = mDataList[position]
        // Type 2 shows the entry's own role name. Any other type shows a generic label, where sex
        // 0 maps to male and every other value maps to female.
        tvName.text = if (data.type == 2) {
            data.role_name
        } else {
            "角色演员/${if (data.sex == 0) "男" else "女"}"
        }
        tvCount.text = "招募人数: ${data.people_num}人"
        tvAge.text = "年龄要求: ${data.age}"
        tvSalary.text = "¥${data.salary.toDouble()}"

        // 设置点击事件监听器
        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(position)
        }
    }

    fun addData(list: List<GoSettle>){
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshData(list: List<GoSettle>){
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The position must be inside mDataList. Because salary is var, the entry object in the list
     * is changed directly rather than replaced.
     */
    fun replaceSalary(position: Int, subsidy: Float) {
        mDataList[position].salary = subsidy
        notifyDataSetChanged()
    }

    /**
     * While this is null, taps on actor rows do nothing.
     */
    var itemListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        itemListener = listener
    }

    class ActorHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class LeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
