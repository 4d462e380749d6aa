/*
 * Fills each settlement row from one LeadSettle: avatar, sex icon, name, age, location and salary.
 * It also sends avatar taps to viewClickListener and row taps to itemListener, both keyed by
 * adapter position.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorSettleAdapter(private val context: Context) : BaseAdapterWrapper<LeadSettle>() {

    override fun getItemLayout() = R.layout.item_settle


    /**
     * holder!! throws if the holder is null. The trailing Unit makes the with block return Unit,
     * which matches the overridden function.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) = with(holder!!.itemView) {
        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        val ivSex = findViewById<ImageView>(R.id.ivSex)
        val tvName = findViewById<TextView>(R.id.tvName)
        val tvLocation = findViewById<TextView>(R.id.tvLocation)
        val tvAge = findViewById<TextView>(R.id.tvAge)
        val tvSalary = findViewById<TextView>(R.id.settle_money_tv)
        val direct = mDataList[position]
        GlideLoader.loadAvatar(this@DirectorSettleAdapter.context, ivIcon, direct.photo_url ?: "")
        // Only sex 0 sets the icon's selected state; every other value leaves it unselected.
        ivSex.isSelected = direct.sex == 0
        tvName.text = direct.nickname ?: ""
        // A null age shows as "0岁".
        tvAge.text = "${direct.age ?: 0}岁"
        tvLocation.text = direct.live_place ?: ""
        // The Double is concatenated as-is, so 150.0 shows as "¥150.0".
        tvSalary.text = "¥" + direct.salary
        ivIcon.setOnClickListener {
            viewClickListener?.itemClick(position, ivIcon)
        }
        this.setOnClickListener {
            itemListener?.itemClick(position)
        }
        Unit
    }
}
