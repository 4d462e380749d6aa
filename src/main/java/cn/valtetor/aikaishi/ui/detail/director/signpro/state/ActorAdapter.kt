/*
 * Binds ActorListByStatus entries into item_sign_state rows with the actor's profile, daily pay
 * and a sign-state label. Label text and color come from CommonList, indexed by the state given to
 * the constructor, so all rows of one adapter show the same state. Avatar taps go out through the
 * base adapter's click wiring.
 */
package cn.valtetor.aikaishi.ui.detail.director.signpro.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

/**
 * state is read as 1-based: it must be at least 1 and no greater than the size of the CommonList
 * state lists, or binding throws.
 */
class ActorAdapter(val context: Context, val state : Int) : BaseAdapterWrapper<ActorListByStatus>() {

    override fun getItemLayout(): Int {
        return R.layout.item_sign_state
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemV = holder!!.itemView

        //View
        val nameV = itemV.findViewById<TextView>(R.id.wrap_user_avatar_name_tv)
        val ageV = itemV.findViewById<TextView>(R.id.wrap_user_avatar_age_tv)
        val locationV = itemV.findViewById<TextView>(R.id.wrap_user_avatar_location_tv)
        val avatarV = itemV.findViewById<ImageView>(R.id.wrap_user_avatar_iv)
        val checkedV = itemV.findViewById<ImageView>(R.id.wrap_user_avatar_select_iv)
        val genderV = itemV.findViewById<ImageView>(R.id.wrap_user_gender_iv)
        val stateTV = itemV.findViewById<TextView>(R.id.sign_state_tv)
        val countV = itemV.findViewById<TextView>(R.id.sign_money_tv)
        //填值
        nameV.text = data.nickname
        ageV.text = "${data.age}岁"
        locationV.text = data.live_place
        countV.text = "¥${data.salary}/ 工"
        genderV.isSelected = data.sex == 0
        GlideLoader.loadAvatar(context, avatarV, data.photo_url?: "")
        //设置签约状态样式
        stateTV.text = CommonList.sSignStateList[state-1]
        stateTV.setTextColor(ContextCompat.getColor(context, CommonList.sSignStateColorList[state-1]))

        //点击个人头像位置跳转
        addViewClick(position, avatarV)


    }


}
