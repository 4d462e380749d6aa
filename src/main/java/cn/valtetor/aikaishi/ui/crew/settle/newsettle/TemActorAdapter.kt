/*
 * Binds one temporary actor row in the nested list of DirectorNewSettleAdapter, showing sex and
 * age, salary and three continue markers. Row taps are forwarded by position through
 * getItemListener, and DirectorNewSettleAdapter registers its handler through
 * addItemClickListener.
 */
package cn.valtetor.aikaishi.ui.crew.settle.newsettle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.hassettled.NewActorSettle

class TemActorAdapter(private val context: Context) : BaseAdapterWrapper<NewActorSettle>()  {

    override fun getItemLayout() = R.layout.item_tem_settle

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val mView = holder!!.itemView

        val sexIcon = mView.findViewById<ImageView>(R.id.sexIcon)
        val sexOrAge = mView.findViewById<TextView>(R.id.sexOrAge)
        val tvSalary = mView.findViewById<TextView>(R.id.temSalary)
        val lianxi1 = mView.findViewById<TextView>(R.id.lianxi1)
        val lianxi2 = mView.findViewById<TextView>(R.id.lianxi2)
        val lianxi3 = mView.findViewById<TextView>(R.id.lianxi3)

        val data = getMDataList()[position]
        // Sex 0 is written as 男 and selects the sex icon; any other value is written as 女. For
        // example, age 25 with sex 0 reads "男 / 25岁".
        if (data.sex == 0) {
            sexOrAge.text = "男 / ${data.age}岁"
        } else {
            sexOrAge.text = "女 / ${data.age}岁"
        }
        // Only exactly 1 shows the markers; any other value hides them. lianxi2 becomes INVISIBLE
        // and keeps its space, while the other two collapse with GONE.
        if (data.is_continu == 1) {
            lianxi1.visibility = View.VISIBLE
            lianxi2.visibility = View.VISIBLE
            lianxi3.visibility = View.VISIBLE
        } else {
            lianxi1.visibility = View.GONE
            lianxi2.visibility = View.INVISIBLE
            lianxi3.visibility = View.GONE
        }
        tvSalary.text = "¥" + data.actorsalary
        sexIcon.isSelected = data.sex == 0

        mView.setOnClickListener { getItemListener()?.itemClick(position) }
    }
}
