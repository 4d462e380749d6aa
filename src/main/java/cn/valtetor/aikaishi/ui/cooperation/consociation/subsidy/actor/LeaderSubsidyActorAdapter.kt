/*
 * Binds each ActorOrder into an item_subsidy_actor row showing nickname, age, location, salary,
 * sex and avatar. A row's extra flag shows when its salary differs from the salary given to the
 * constructor. replaceSalary overwrites one row's salary and rebinds every row, so the flag is
 * then recomputed against that same constructor value.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrder
import cn.valtetor.aikaishi.utils.GlideLoader

class LeaderSubsidyActorAdapter(private val context: Context, private val salary: Float) : BaseAdapterWrapper<ActorOrder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val view = holder!!.itemView
        val tvNickname = view.findViewById<TextView>(R.id.tvBasicNickname)
        val tvLocation = view.findViewById<TextView>(R.id.tvBasicLocation)
        val tvAge = view.findViewById<TextView>(R.id.tvBasicAge)
        val tvSalary = view.findViewById<TextView>(R.id.tvBasicSalary)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivBasicAvatar)
        val ivSex = view.findViewById<ImageView>(R.id.ivBasicSex)
        val ivExtra = view.findViewById<ImageView>(R.id.ivBasicExtraFlag)

        // position comes from the RecyclerView, so it indexes the current mDataList directly.
        val item = mDataList[position]
        tvNickname.text = item.nickname
        tvAge.text = item.age.toString() + "岁"
        tvLocation.text = item.live_place
        // toInt truncates toward zero, so a salary of 199.9 shows as ¥199.
        tvSalary.text = "¥" + item.salary.toInt()
        // The selected state is true only for sex 0; the image shown for each state comes from the
        // layout's drawable.
        ivSex.isSelected = (item.sex == 0)
        // A null photo_url is passed on as an empty string.
        GlideLoader.loadAvatar(context, ivAvatar, item.photo_url ?: "")
        // The extra flag is shown only when the salary differs from the base salary
        ivExtra.visibility = if (salary == item.salary) View.INVISIBLE else View.VISIBLE

        addViewClick(position, ivAvatar)
        view.setOnClickListener { itemListener?.itemClick(position) }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_subsidy_actor
    }

    /**
     * position must be a valid index in mDataList, or this throws before any refresh happens.
     */
    fun replaceSalary(position: Int, subsidy: Float) {
        mDataList[position].salary = subsidy
        // Rebinds every row, not just the changed one.
        notifyDataSetChanged()
    }
}
