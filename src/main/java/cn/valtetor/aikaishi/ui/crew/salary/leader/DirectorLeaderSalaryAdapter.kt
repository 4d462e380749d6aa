/*
 * Binds each ActorSettle to an item_wait_settle row showing name, age, place, avatar, a sex and
 * actor-age line, and pay. Only the avatar is registered for clicks, and those reach the listener
 * the activity adds. Rows read mDataList, which the activity fills through addData.
 */
package cn.valtetor.aikaishi.ui.crew.salary.leader

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorLeaderSalaryAdapter(private val context: Context) : BaseAdapterWrapper<ActorSettle>() {

    override fun getItemLayout(): Int = R.layout.item_wait_settle

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The holder is assumed non-null and throws otherwise.
        val itemView = holder!!.itemView
        var tvNickname = itemView.findViewById<TextView>(R.id.tvCommonNickname)
        var tvAge = itemView.findViewById<TextView>(R.id.tvCommonAge)
        var tvLocation = itemView.findViewById<TextView>(R.id.tvCommonLocation)
        var ivAvatar = itemView.findViewById<ImageView>(R.id.ivCommonAvatar)
        var ivSex = itemView.findViewById<ImageView>(R.id.ivCommonSex)
        var tvSexOrAge = itemView.findViewById<TextView>(R.id.tvSexOrAge)
        var tvSalary = itemView.findViewById<TextView>(R.id.tvCommonSettleSalary)

        var data = mDataList[position]
        tvNickname.text = data.real_name
        tvAge.text = "${data.age}岁"
        tvLocation.text = data.live_place
        ivSex.isSelected = data.sex == 0
        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")
        // The subsidy note appears only when it is non-zero: salary 300 with subsidy 50 shows ¥300
        // (补50元), and with subsidy 0 just ¥300.
        tvSalary.text = if (data.subsidy_salary != 0) "¥${data.salary} (补${data.subsidy_salary}元)" else "¥${data.salary}"
        // Sex 0 reads 男 and any other value 女; actor_age is a separate field from the age shown
        // above.
        if (data.sex == 0) {
            tvSexOrAge.text = "男 / ${data.actor_age}岁"
        } else {
            tvSexOrAge.text = "女 / ${data.actor_age}岁"
        }

        // Lets the base adapter report this position and the ivCommonAvatar id to the activity's
        // itemClick.
        addViewClick(position, ivAvatar)
    }
}
