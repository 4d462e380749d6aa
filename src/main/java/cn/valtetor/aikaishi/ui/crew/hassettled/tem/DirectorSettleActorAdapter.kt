/*
 * Lists the actors inside one temporary-actor settlement group, showing each actor's name and
 * salary; tapping a row opens DirectorSignatureActorActivity with that actor's signature URL under
 * IntentKey.SIGNATURE_URL.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.tem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.ActorSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.detail.DirectorSignatureActorActivity

/**
 * Desc : 导演看临时演员结算界面演员列表适配器
 */
class DirectorSettleActorAdapter(private val context: Context) : BaseAdapterWrapper<ActorSettle>() {
    override fun getItemLayout(): Int = R.layout.item_settle_actor

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val tvName: TextView = holder!!.itemView.findViewById(R.id.tvName)
        val tvSalary: TextView = holder.itemView.findViewById(R.id.tvSalary)

        val data = mDataList[position]
        // real_name is preferred; when it is null or empty the nickname is shown, and a null
        // nickname shows as an empty name.
        if (!TextUtils.isEmpty(data.real_name))
            tvName.text = data.real_name
        else
            tvName.text = data.nickname ?: ""

        // A null salary shows as ¥0.
        tvSalary.text = "¥${data.salary ?: 0}"

        // The listener is set on every bind, so a recycled row's listener always opens the actor
        // it currently shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DirectorSignatureActorActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.SIGNATURE_URL, data.signature)
            intent.putExtras(b)
            context.startActivity(intent)
        }
    }
}
