/*
 * Binds one professional actor row in the nested list of DirectorNewSettleAdapter. The row shows
 * the name, the role in parentheses, the salary with a ¥ prefix, and a marker driven by the
 * continue flag.
 */
package cn.valtetor.aikaishi.ui.crew.settle.newsettle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.crew.hassettled.NewActorSettle

class ProActorAdapter(private val context: Context) : BaseAdapterWrapper<NewActorSettle>()  {

    override fun getItemLayout() = R.layout.item_pro_settle

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val mView = holder!!.itemView
        val tvName = mView.findViewById<TextView>(R.id.name)
        val tvRoleName = mView.findViewById<TextView>(R.id.role_tv)
        val tvContinue = mView.findViewById<TextView>(R.id.tvContinue)
        val tvSalary = mView.findViewById<TextView>(R.id.salary_tv)

        val data = getMDataList()[position]
        tvName.text = data.actor_real_name ?: ""
        // A null role name still shows the parentheses, as "()".
        tvRoleName.text = "(${data.role_name ?: ""})"
        tvSalary.text = "¥" + data.actorsalary
        // Visibility changes only when is_continu is present: 0 hides the marker with GONE, and
        // any other value shows it.
        data.is_continu?.let {
            if (it == 0) {
                tvContinue.visibility = View.GONE
            } else {
                tvContinue.visibility = View.VISIBLE
            }
        }


    }

}
