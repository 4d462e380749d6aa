/*
 * Shows a list of actors, each with its own selection flag, and collects the chosen ones.
 * addDataTag replaces the rows and builds mTags to match them. selectItem and selectAll change
 * flags and redraw, onBindViewHolder paints each flag on the row's select icon, and getSelectItem
 * returns the flagged actors. Rows must be loaded through addDataTag so that both lists have the
 * same length before binding.
 */
package cn.valtetor.aikaishi.ui.publish.lianxi

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.publish.EvenPlayActor
import cn.valtetor.aikaishi.utils.GlideLoader

/**
 * @ClassName LianxiActorAdapter
 */
class LianxiActorAdapter(val context: Context) : BaseAdapterWrapper<EvenPlayActor>() {


    /**
     * Index i holds the selection state of mDataList[i], and every flag starts false.
     */
    private var mTags: MutableList<Boolean> = mutableListOf()

    override fun getItemLayout(): Int {
        return R.layout.item_lianxi_actor
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val data = mDataList[position]
        // Throws if mTags is shorter than mDataList, so rows must come from addDataTag.
        val tag = mTags[position]

        val ivAvatar = holder!!.itemView.findViewById<ImageView>(R.id.ivAvatar)
        val ivBaseSelect = holder.itemView.findViewById<ImageView>(R.id.ivBaseSelect)
        val actorSex = holder.itemView.findViewById<ImageView>(R.id.actorSex)
        val tvRoleName = holder.itemView.findViewById<TextView>(R.id.tvRoleName)
        val recommend = holder.itemView.findViewById<TextView>(R.id.recommend)
        val tvRealName = holder.itemView.findViewById<TextView>(R.id.tvRealName)
        val coopNumber = holder.itemView.findViewById<TextView>(R.id.coopNumber)

        GlideLoader.loadAvatar(context, ivAvatar, data.photo_url ?: "")

        tvRoleName.text = "出演:${data.role_name}"
        tvRealName.text = "演员:${data.actor_name}"
        // The sex icon is in its selected state when sex is 0 and unselected otherwise.
        actorSex.isSelected = data.sex==0
        recommend.text = "由${data.lead_name}推荐"
        coopNumber.text = "累计合作:${data.num}次"


        ivBaseSelect.isSelected = tag






        holder.itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
        addViewClick(position,ivBaseSelect)
        addViewClick(position,ivAvatar)

    }


    fun addDataTag(list: List<EvenPlayActor>) {
        mDataList.clear()
        mDataList.addAll(list)
        mTags.clear()
        for (i in 0 until list.size){
            mTags.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Flips one flag, false to true on the first call and back on the second, then redraws the
     * whole list.
     */
    fun selectItem(position: Int) {
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }

    /**
     * Walks the flags in index order, so the result keeps list order and is empty when nothing is
     * selected.
     */
    fun getSelectItem(): List<EvenPlayActor> {
        val selectItemList = arrayListOf<EvenPlayActor>()
        for (index in 0 until mTags.size){
            if (mTags[index]){
                selectItemList.add(mDataList[index])
            }
        }
        return selectItemList
    }

    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size){
            mTags[i] = isSelect
        }
        notifyDataSetChanged()
    }
}
