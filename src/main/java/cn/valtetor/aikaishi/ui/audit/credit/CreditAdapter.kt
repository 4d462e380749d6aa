/*
 * Binds credit-staff rows for a RecyclerView. The FreeExamine at each position fills the
 * item_credit layout with its nickname and avatar. The cancel control and the avatar are then
 * registered for clicks through the base class's addViewClick.
 */
package cn.valtetor.aikaishi.ui.audit.credit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.audit.FreeExamine
import cn.valtetor.aikaishi.utils.GlideLoader

class CreditAdapter(val context: Context):BaseAdapterWrapper<FreeExamine>(){
    override fun getItemLayout(): Int =R.layout.item_credit
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        with(holder!!.itemView){
            val ivAvatar = findViewById<ImageView>(R.id.iv_credit_avatar)
            val tvName = findViewById<TextView>(R.id.tvAuditNickname)
            val telephone = findViewById<TextView>(R.id.telephone)
            val coopNumber = findViewById<TextView>(R.id.coopNumber)
            val cancelCredit = findViewById<TextView>(R.id.cancel_credit)
            val peopleNumber = findViewById<TextView>(R.id.peopleNumber)
            tvName.text = item.nickname
            // A null photo_url is passed as an empty string, so the loader always receives a
            // non-null path.
            GlideLoader.loadAvatar(context, ivAvatar, item.photo_url ?: "")
            if (item.type == 2){
            }
        }
        // Each registration passes this row's position along with the view it looks up.
        addViewClick(position, holder.itemView.findViewById(R.id.cancel_credit))
        addViewClick(position, holder.itemView.findViewById(R.id.iv_credit_avatar))
    }

}
