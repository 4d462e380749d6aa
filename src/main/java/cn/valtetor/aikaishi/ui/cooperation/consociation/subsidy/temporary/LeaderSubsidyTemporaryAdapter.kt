/*
 * Binds each actor row of the subsidy list and marks the rows whose salary was changed. The
 * constructor salary is the base pay for a row. A row shows the extra flag once its salary differs
 * from that base, which happens after replaceSalary. Avatar taps and row taps are passed to the
 * listeners on the base wrapper.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class LeaderSubsidyTemporaryAdapter(private val context: Context, private val salary: Int) : BaseAdapterWrapper<ActorListByStatus>() {

    override fun getItemLayout(): Int = R.layout.item_subsidy_actor

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemView = holder!!.itemView

        val tvNickname = itemView.findViewById<TextView>(R.id.tvBasicNickname)
        val tvLocation = itemView.findViewById<TextView>(R.id.tvBasicLocation)
        val tvAge = itemView.findViewById<TextView>(R.id.tvBasicAge)
        val tvSalary = itemView.findViewById<TextView>(R.id.tvBasicSalary)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivBasicAvatar)
        val ivSex = itemView.findViewById<ImageView>(R.id.ivBasicSex)
        val ivExtra = itemView.findViewById<ImageView>(R.id.ivBasicExtraFlag)

        val data = mDataList[position]
        tvNickname.text = data.nickname
        tvLocation.text = data.live_place
        tvSalary.text = "¥" + data.salary
        tvAge.text = data.age.toString() + "岁"
        ivSex.isSelected = data.sex == 0
        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")

        // INVISIBLE keeps the flag's space so the row layout does not shift; with base 150, a row
        // at 180 shows the flag.
        ivExtra.visibility = if (data.salary == salary) View.INVISIBLE else View.VISIBLE

        // The avatar tap goes to the item view listener, and a tap anywhere else on the row goes
        // to the item listener.
        addViewClick(position, ivAvatar)
        itemView.setOnClickListener { itemListener?.itemClick(position) }
    }

    /**
     * Stores the given value as the row's full salary, since the activity passes base plus
     * subsidy, then rebinds every row.
     */
    fun replaceSalary(position: Int, subsidy: Int) {
        mDataList[position].salary = subsidy
        notifyDataSetChanged()
    }

}
