/*
 * Binds crew schedule entries for actors waiting to join into list rows with avatar, name,
 * recommender, cooperation count, role line and a selection mark. Row data sit in the base
 * adapter's list, while mTags keeps one selection flag per row at the same index. addDataList
 * fills both together, selectItem and selectAll change flags, and getSelectItem turns set flags
 * back into entries. Each flag change calls notifyDataSetChanged, so every visible row rebinds and
 * its mark shows the new state.
 */
package cn.valtetor.aikaishi.ui.cooperation.order

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.utils.GlideLoader

/*
*
*演员待入组
* */
class ActorNoApplyAdapter(val context: Context):BaseAdapterWrapper<CrewScheduleModel>(){
    /**
     * One flag per row, index-aligned with the data list; binding reads mTags[position], so it
     * must cover every data index.
     */
    private var mTags : MutableList<Boolean> = arrayListOf()
    override fun getItemLayout(): Int {
        return R.layout.item_actor_noapply
    }

    override fun getItemCount(): Int {
       return getMDataList().size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = getMDataList()[position]
        val isSelect = mTags[position]
        holder!!.itemView.let {
            val ivAvatar = it.findViewById<ImageView>(R.id.iv_avatar)
            val actorSex=it.findViewById<ImageView>(R.id.actor_sex)
            val tvName=it.findViewById<TextView>(R.id.tvAuditNickname)
            val tbeRecomm=it.findViewById<TextView>(R.id.recommend)
            val tvType=it.findViewById<TextView>(R.id.rightBottom)
            val coopNumber=it.findViewById<TextView>(R.id.coopNumber)
            val view=it.findViewById<TextView>(2131297807)
            val stopWork=it.findViewById<TextView>(R.id.stopWork)
            val checkBox=it.findViewById<ImageView>(R.id.ivBaseSelect)
            GlideLoader.loadAvatar(context,ivAvatar,data.actor_photo_url?:"")
            tvName.text=data.actor_real_name
            // The sex image is marked selected only for sex 0, the same value that gives the male
            // extra label below.
            actorSex.isSelected=data.sex==0
            tbeRecomm.text="由${data.lead_user_name}推荐"
            coopNumber.text="累计合作:${data.cooperation_times}次"
            checkBox.isSelected=isSelect
            stopWork.visibility=View.VISIBLE
            // Type 2 shows the entry's role_name; any other type shows an extra, male for sex 0
            // and female otherwise.
            if(data.type==2){
               tvType.text="出演:"+data.role_name
            }else{
                if(data.sex==0){
                    tvType.text="出演:临时演员/男"
                }else{
                    tvType.text="出演:临时演员/女"
                }
            }
        addViewClick(position,checkBox)
            addViewClick(position,stopWork)
        }
    }
    fun addDataList(list:List<CrewScheduleModel>){
        getMDataList().clear()
        getMDataList().addAll(list)
        mTags.clear()
        // One false flag per new entry, so a fresh list starts with nothing selected; three
        // entries give [false, false, false].
        for(i in 0 until list!!.size){
            mTags.add(false)
        }
        notifyDataSetChanged()
    }
    fun selectItem(position: Int) {
        // Flips one flag and rebinds every row; position must be a valid index into the flags.
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }
    fun getSelectItem():List<CrewScheduleModel>{
        val select = arrayListOf<Int>()
        for (i in 0 until mTags.size) {
            if (mTags[i]) {
                select.add(i)
            }
        }
        val real = arrayListOf<CrewScheduleModel>()
        // Indices were collected in ascending order, so the result keeps list order; flags [true,
        // false, true] return entries 0 and 2.
        select.map {
            real.add(getMDataList()[it])
        }
        return real
    }
    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size) {
            // Sets every flag to the same value; with an empty list nothing changes.
            mTags[i] = isSelect
        }
        notifyDataSetChanged()
    }
}
