/*
 * Binds crew schedule entries for performances in progress, showing actor details plus one of
 * several action panels chosen by schedule_type. mTags holds a selection flag per row at the same
 * index as the base adapter's data. addDataTag replaces both and clears every flag, selectItem and
 * selectAll change flags and rebind all rows, and getSelectItem returns flagged entries in list
 * order. Whole-row clicks go to itemListener when one is set, while the avatar, checkbox and
 * action texts are each passed to addViewClick with the row position.
 */
package cn.valtetor.aikaishi.ui.cooperation.order

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

/*
*
*演出进行中
* */
class PerformOrderAdapter(val context: Context): BaseAdapterWrapper<CrewScheduleModel>(){
    /**
     * Must cover every data index, since binding reads mTags[position]; addDataTag keeps both
     * lists the same length.
     */
    private var mTags : MutableList<Boolean> = arrayListOf()
    override fun getItemLayout(): Int {
        return R.layout.item_perform_order
    }

    override fun getItemCount(): Int {
       return getMDataList().size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = getMDataList()[position]
        // The flag drives only the checkbox image; a row whose checkbox is hidden below still
        // keeps its flag, so selectAll and getSelectItem include it.
        val isSelect = mTags[position]
        holder!!.itemView.let {
            val ivAvatar = it.findViewById<ImageView>(R.id.iv_avatar)
            val checkBox=it.findViewById<ImageView>(R.id.ivBaseSelect)
            val actorSex=it.findViewById<ImageView>(R.id.actor_sex)
            val tvName=it.findViewById<TextView>(R.id.tvAuditNickname)
            val tbeRecomm=it.findViewById<TextView>(R.id.recommend)
            val tvType=it.findViewById<TextView>(R.id.rightBottom)
            val coopNumber=it.findViewById<TextView>(R.id.coopNumber)
            val tvInfo=it.findViewById<TextView>(R.id.assess)
            val stopWork=it.findViewById<TextView>(R.id.stopWork)

            val tvRefuse=it.findViewById<TextView>(R.id.tvRefuse)
            val tvAgree=it.findViewById<TextView>(R.id.tvAgree)
            val tvAccount=it.findViewById<TextView>(R.id.account)
            val tvQrmed=it.findViewById<TextView>(R.id.comfirm)
            val tvSign=it.findViewById<TextView>(R.id.tvSign)
            val tvSignTime=it.findViewById<TextView>(R.id.tvSignTime)
            val tvAuditInfo=it.findViewById<TextView>(R.id.tvInfo)
            val tvStopWork=it.findViewById<TextView>(R.id.tvStopLianxi)

            val llChoose1=it.findViewById<LinearLayout>(R.id.choose)
            val rlChoose2=it.findViewById<LinearLayout>(R.id.choose2)
            val rlChoose3=it.findViewById<LinearLayout>(R.id.choose3)
            val rlChoose4=it.findViewById<LinearLayout>(R.id.choose4)
            GlideLoader.loadAvatar(context,ivAvatar,data.actor_photo_url?:"")
            tvName.text=data.actor_real_name
            actorSex.isSelected=data.sex==0
            tbeRecomm.text="由${data.lead_user_name}推荐"
            coopNumber.text="累计合作:${data.cooperation_times}次"
            checkBox.isSelected=isSelect
            // The listener captures the position bound here; with no itemListener set, a row click
            // does nothing.
            holder.itemView.setOnClickListener {
                itemListener?.let {
                    it.itemClick(position)
                }
            }
            addViewClick(position,checkBox)
            //出演身份 是本工友 还是 临演
            if(data.type==2){
                tvType.text="出演:"+data.role_name
            }else{
                if(data.sex==0){
                    tvType.text="出演:临时演员/男"
                }else{
                    tvType.text="出演:临时演员/女"
                }
            }
            // The schedule_type branches only show or hide panels, and type 4 changes nothing.
            // Every panel is first put back as the layout has it, so a reused view shows nothing
            // from the row it last showed.
            checkBox.visibility=View.VISIBLE
            rlChoose3.visibility=View.VISIBLE
            llChoose1.visibility=View.GONE
            rlChoose2.visibility=View.GONE
            rlChoose4.visibility=View.GONE
            tvSign.visibility=View.GONE
            tvSignTime.visibility=View.GONE
            // After the reset, 0 shows choose, 1 shows the sign button and gathering time, 2 shows
            // choose2, and 6 shows choose4 with the time; each of these hides choose3.
            if(data.schedule_type==0){
                //1.剧组开启集合签到
                llChoose1.visibility=View.VISIBLE
               rlChoose3.visibility=View.GONE
            }else if(data.schedule_type==1){
                // 2.剧组打开集合签到方式ui
                rlChoose3.visibility=View.GONE
                tvSign.visibility=View.VISIBLE
                tvSignTime.visibility=View.VISIBLE
                // set_time is formatted in the yyyy.MM.dd HH:mm pattern with the default locale
                // and time zone, after the gathering-time label.
                tvSignTime.text="集合时间:${SimpleDateFormat("yyyy.MM.dd HH:mm").format(data.set_time)}"
            }else if(data.schedule_type==2){
                // 3.演员点击签到ui 点击签到到接口
                rlChoose2.visibility=View.VISIBLE
                rlChoose3.visibility=View.GONE
            }else if(data.schedule_type==4){
                 //4.演员完成签到ui3个状态
            }else if(data.schedule_type==6){
                // Unlike type 1, tvSign stays hidden here, so the time shows without the sign
                // control.
                rlChoose4.visibility=View.VISIBLE
                rlChoose3.visibility=View.GONE
                tvSignTime.visibility=View.VISIBLE
                tvSignTime.text="集合时间:${SimpleDateFormat("yyyy.MM.dd HH:mm").format(data.set_time)}"

            }else{
                // Any other type, such as 3 or 5, hides the checkbox, and choose3 becomes
                // INVISIBLE rather than GONE so it still takes its space.
                checkBox.visibility=View.GONE
                rlChoose3.visibility=View.INVISIBLE
            }
            // These registrations run for every schedule_type, including views the branch above
            // has hidden.
            addViewClick(position,ivAvatar)
            addViewClick(position,tvInfo)
            addViewClick(position,stopWork)
            addViewClick(position,tvStopWork)
            addViewClick(position,tvSign)
            addViewClick(position,tvRefuse)
            addViewClick(position,tvAgree)
            addViewClick(position,tvAuditInfo)
            addViewClick(position,tvAccount)
            addViewClick(position,tvQrmed)
        }
    }
    fun addDataTag(list:List<CrewScheduleModel>){
        getMDataList().clear()
        getMDataList().addAll(list)
        mTags.clear()
        // One false flag per entry, so a reload drops earlier selections even for entries that
        // were also in the old list.
        for(i in 0 until list!!.size){
            mTags.add(false)
        }
        notifyDataSetChanged()
    }
    fun selectItem(position: Int) {
        // Flips one flag and rebinds every row; position must be a valid index.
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
        // Walking indices in ascending order keeps the result in list order; with no flags set the
        // result is empty.
        select.map {
            real.add(getMDataList()[it])
        }
        return real
    }
    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size) {
            // Sets all flags at once and rebinds; the data list is untouched.
            mTags[i] = isSelect
        }
        notifyDataSetChanged()
    }
}
