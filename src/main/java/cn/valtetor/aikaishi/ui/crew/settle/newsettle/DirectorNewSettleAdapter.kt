/*
 * Binds each settlement row for a leader. The row shows the leader's photo, profile and salary
 * totals, and nests two lists: temporary actors in a TemActorAdapter and professional actors in a
 * ProActorAdapter, both created fresh during binding. Each nested section is hidden when its list
 * is empty. Tapping a temporary actor opens DirectorSalaryActivity with the actor requirement id,
 * the row's order ids and the leader's user number. Taps on the whole row and on its photo go to
 * the listeners held by BaseAdapterWrapper.
 */
package cn.valtetor.aikaishi.ui.crew.settle.newsettle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.NewActorSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleListSettle
import cn.valtetor.aikaishi.ui.crew.salary.leader.DirectorSalaryActivity
import cn.valtetor.aikaishi.utils.GlideLoader

class DirectorNewSettleAdapter(private val context: Context) : BaseAdapterWrapper<SettleListSettle>() {

    /**
     * Reassigned on every bind, so it refers to the adapter of whichever row was bound last.
     */
    private lateinit var mTemAdapter: TemActorAdapter

    private lateinit var mProAdapter: ProActorAdapter

    override fun getItemLayout() = R.layout.item_new_settle

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val mView = holder!!.itemView
        val data = getMDataList()[position]

        val ivIcon = mView.findViewById<ImageView>(R.id.ivIcon)
        val ivSex =mView.findViewById<ImageView>(R.id.ivSex)
        val tvName = mView.findViewById<TextView>(R.id.tvActName)
        val tvLocation = mView.findViewById<TextView>(R.id.tvLocation)
        val tvAge =mView.findViewById<TextView>(R.id.tvAge)
        val tvSalary = mView.findViewById<TextView>(R.id.settle_money_tv)
         val lead_salary = mView.findViewById<TextView>(R.id.lead_salary)
        val xiepai_salary = mView.findViewById<TextView>(R.id.xiepai_salary)
        val rvActor = mView.findViewById<RecyclerView>(R.id.rvActor)
        val rvProActor = mView.findViewById<RecyclerView>(R.id.rvProActor)
        val ll_tem = mView.findViewById<LinearLayout>(R.id.ll_tem)
        val ll_pro = mView.findViewById<LinearLayout>(R.id.ll_pro)
        // Nested lists do not scroll on their own; the outer list does
        rvActor.layoutManager = object: LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Each bind creates a new, empty adapter, so actors from one row are not carried into a
        // recycled row. Its item clicks are handled by the listener added below.
        mTemAdapter = TemActorAdapter(context)
        rvActor.adapter = mTemAdapter

         // An empty list hides the section and skips refreshData, so the new adapter stays empty.
         if (data.temporarySettlement.isEmpty()){
             ll_tem.visibility =View.GONE
         }else{
             ll_tem.visibility =View.VISIBLE
        mTemAdapter.refreshData(data.temporarySettlement)

         }


        mTemAdapter.addItemClickListener(object :OnItemClickListener{
            // Here position is the index within the nested temporary list, so it indexes
            // temporarySettlement, not the outer data list.
            override fun itemClick(position: Int) {
                var item = data.temporarySettlement!![position]
                val i = Intent(context, DirectorSalaryActivity::class.java)
                val b=Bundle()
                b.putString(IntentKey.ACTOR_REQUIRE_ID,item.actor_require_id)
                // order_ids and leader_user_no come from the outer row, so every actor in one row
                // opens the salary screen with the same order and leader.
                b.putString(IntentKey.ORDER_ID,data.order_ids)
                b.putString(IntentKey.USER_NO,data.leader_user_no)
                i.putExtras(b)
                context.startActivity(i)

            }

        })
        rvProActor.layoutManager =object : LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mProAdapter = ProActorAdapter(context)
        rvProActor.adapter = mProAdapter

         if (data.professionalSettlement.isEmpty()){
             ll_pro.visibility =View.GONE
         }else{
             ll_pro.visibility =View.VISIBLE
        mProAdapter.refreshData(data.professionalSettlement)

         }

        // Null text fields fall back to empty strings, and a null age shows as 0岁.
        GlideLoader.loadAvatar(context, ivIcon, data.photo_url?:"")
        ivSex.isSelected = data.sex == 0
        tvName.text = data.real_name?:""
        tvAge.text = "${data.age?:0}岁"
        tvLocation.text = data.live_place?:""
        tvSalary.text = "¥${data.total_salary}"
        // The lead figure is salary plus even_salary, so 300 and 100 show ¥ followed by 400. The
        // association figure adds actor_association_salary and even_actor_association_salary.
        lead_salary.text ="¥${data.salary+data.even_salary}"
        xiepai_salary.text ="¥${data.actor_association_salary+ data.even_actor_association_salary}"

        // The photo tap passes both the position and the ImageView, so a listener can tell it
        // apart from a tap elsewhere on the row.
        ivIcon.setOnClickListener { getViewClickListener()?.itemClick(position, ivIcon) }
        mView.setOnClickListener { getItemListener()?.itemClick(position) }
    }
}
