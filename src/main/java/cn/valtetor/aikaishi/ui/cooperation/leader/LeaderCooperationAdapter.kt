/*
 * Binds each CooperationLeaderSchedule in mDataList to an item_cooperation_leader row of a
 * RecyclerView list. For each position it fills in the leader's name, avatar, sex marker,
 * cooperation count, applied role and apply time. It then picks the count label and which views
 * are shown from schedule_type. The agree, refuse, avatar and follow views are passed to
 * addViewClick together with the row position.
 */
package cn.valtetor.aikaishi.ui.cooperation.leader

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderSchedule
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class LeaderCooperationAdapter(val context: Context) :BaseAdapterWrapper<CooperationLeaderSchedule>() {

    override fun getItemLayout(): Int = R.layout.item_cooperation_leader

    override fun getItemCount(): Int =mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemView = holder!!.itemView
        val ivAvatar = itemView!!.findViewById<ImageView>(R.id.civAvatar)
        val actorSex = itemView!!.findViewById<ImageView>(R.id.ivLeaderSex)
        val tvName = itemView!!.findViewById<TextView>(R.id.tvAuditNickname)
        val coopTimes = itemView!!.findViewById<TextView>(R.id.coopTimes)
        val roleName = itemView!!.findViewById<TextView>(R.id.roleName)
        val applyTime = itemView!!.findViewById<TextView>(R.id.applyTime)
        val tvAgree = itemView!!.findViewById<TextView>(R.id.tvAgreeWith)
        val tvRefuse = itemView!!.findViewById<TextView>(R.id.tvRefuseWith)
        val peopleNumber = itemView!!.findViewById<TextView>(R.id.peopleNumber)
        val followCoop = itemView!!.findViewById<TextView>(R.id.followCoop)
        val choose = itemView!!.findViewById<LinearLayout>(R.id.choose)

        tvName.text = data.lead_user_name
        // Type 2 shows the concrete role name. Any other type shows a temporary actor application,
        // which reads male when sex is 0 and female for any other value.
        if (data.type==2)roleName.text = "申请:${data.role_name}" else{
            if (data.sex==0)roleName.text = "申请:临时演员/男" else roleName.text = "申请:临时演员/女"
        }
        coopTimes.text = "累计合作: ${data.cooperation_times}次"
        // apply_time is formatted as a year-month-day date with the default locale and time zone.
        // A new formatter is built on every bind.
        val times = SimpleDateFormat("yyyy-MM-dd").format(data.apply_time)
        applyTime.text = "申请时间: ${times}"
        // A null photo URL is passed on as an empty string.
        GlideLoader.loadAvatar(context, ivAvatar, data.lead_photo_url ?: "")

        // The sex icon is selected when lead_sex is 0 and unselected otherwise.
        actorSex.isSelected= data.lead_sex==0

        // Case 0 shows the forecast count and the agree/refuse choice, and hides the follow view
        // and the apply time. Case 1 shows the signed-up count, the follow view and the apply
        // time, and hides the choice. Any other value shows the refused count with no unit suffix.
        // In that case followCoop is INVISIBLE, so it keeps its space, while the other two views
        // are GONE.
        when(data.schedule_type){
            0->{
                peopleNumber.text = "预报人数:  ${data.people_num}人"
                followCoop.visibility = View.GONE
                applyTime.visibility = View.GONE
                choose.visibility =View.VISIBLE
            }
            1->{
                peopleNumber.text = "已报人数:  ${data.people_num}人"
                followCoop.visibility = View.VISIBLE
                applyTime.visibility = View.VISIBLE
                choose.visibility =View.GONE
            }
            else ->{
                peopleNumber.text = "拒绝人数:  ${data.people_num}"
                followCoop.visibility = View.INVISIBLE
                applyTime.visibility = View.GONE
                choose.visibility =View.GONE
            }
        }

        addViewClick(position,tvAgree)
        addViewClick(position,tvRefuse)
        addViewClick(position,ivAvatar)
        addViewClick(position,followCoop)

    }
}
