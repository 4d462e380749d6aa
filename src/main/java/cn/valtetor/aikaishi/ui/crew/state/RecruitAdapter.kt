/*
 * Binds recruit entries into RecyclerView rows and tracks a selection flag for each row. mTags
 * runs parallel to mDataList: refreshDataAndTag refills both and resets every flag to false,
 * selectAll and selectItem change flags, and getSelectItem reads back the items whose flags are
 * set. roleType decides whether the whole row or only its apply button reacts to taps. Each bind
 * resets text, colors, listeners and icon visibility because row views are recycled.
 */
package cn.valtetor.aikaishi.ui.crew.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.utils.ColorUtil
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat
import java.util.ArrayList

class RecruitAdapter(val context: Context,private val roleType: Int,private val isOwner :Int) : BaseAdapterWrapper<RecruitDetail>() {

    override fun getItemLayout(): Int {
        return R.layout.item_recruilt
    }

    /**
     * One flag per entry of mDataList at the same index; refreshDataAndTag keeps the two lengths
     * equal.
     */
    private val mTags: MutableList<Boolean> = ArrayList()

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]
        // mTags must hold an entry for this position, so data should be loaded through
        // refreshDataAndTag.
        val isSelected = mTags[position]
        val actorNameType = holder!!.itemView.findViewById<TextView>(R.id.actor_name_type)
        val actor_recruit_count = holder.itemView.findViewById<TextView>(R.id.actor_recruit_count)
        val actor_age_limit = holder.itemView.findViewById<TextView>(R.id.actor_age_limit)
        val actor_gather_time = holder.itemView.findViewById<TextView>(R.id.actor_gather_time)
        val tv_apply_for = holder.itemView.findViewById<TextView>(R.id.tv_apply_for)
        val ivRecruitPay = holder.itemView.findViewById<ImageView>(R.id.recruit_pay)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.sexIcon)
        val ivRecruitState = holder.itemView.findViewById<ImageView>(R.id.recruit_state)
        val tvRecruitCharacter = holder.itemView.findViewById<TextView>(R.id.recruit_character)
        val tvSignCount = holder.itemView.findViewById<TextView>(R.id.sign_count_tv)
        val tvAllCount = holder.itemView.findViewById<TextView>(R.id.all_count_tv)
        val ivRecruitOperation = holder.itemView.findViewById<ImageView>(R.id.recruit_click_iv)
        val llJindu = holder.itemView.findViewById<LinearLayout>(R.id.ll)
        // Title falls back from role_name to grouping to sex label plus age; an age other than 不限
        // gets the 岁 suffix, so sex 0 with age "25" gives sSexList[0] + "/25岁".
        actorNameType.text = if (!TextUtils.isEmpty(item.role_name)) item.role_name else if (!TextUtils.isEmpty(item.grouping)) item.grouping else CommonList.sSexList[item.sex] + "/" + if (item.age != "不限") "${item.age}岁" else item.age
        tvSignCount.text = "${item.Cooperation_Number}"
        tvAllCount.text = "/${item.people_num}"
        // The sex icon's selected state marks sex 0.
        ivSex.isSelected = item.sex == 0
        actor_age_limit.text = context.getString(R.string.age_limit) + if (item.age != "不限") "${item.age}岁" else item.age
        actor_recruit_count.text = context.getString(R.string.recruit_count) + " ${item.Cooperation_Number}" + "/" + "${item.people_num}"
        // is_continu 1 replaces the type tag with a fixed 连戏 label on the bg_lianxi background.
        if (item.is_continu == 1) {
            tvRecruitCharacter.setBackgroundColor(ColorUtil.getColor(context, R.color.bg_lianxi))
            tvRecruitCharacter.text = "连戏"
        } else {
            if (item.type == 1) {
                tvRecruitCharacter.setBackgroundColor(ColorUtil.getColor(context, R.color.base_color))
            } else {
                tvRecruitCharacter.setBackgroundColor(ColorUtil.getColor(context, R.color.rating_bar_select))
            }
            // type is 1-based here: type 1 reads sActorTypeSingleList[0].
            tvRecruitCharacter.text = CommonList.sActorTypeSingleList[item.type - 1]
        }

        // The tag is hidden only for schedule_type "6".
        tvRecruitCharacter.visibility = if (item.schedule_type=="6") View.GONE else View.VISIBLE

        // roleType 1 makes the whole row open the item and hides the apply button; other roles
        // route taps to the apply button through addViewClick.
        if (roleType == 1) {
            tv_apply_for.visibility = View.GONE
            holder.itemView.setOnClickListener {
                item@getItemListener()?.itemClick(position)
            }
        } else {
            tv_apply_for.visibility = if (item.is_apply == 0) View.GONE else View.VISIBLE
            addViewClick(position,tv_apply_for)
            // The row itself is clickable for roleType 4 only while schedule_type is 1 and
            // actor_require_status is 0; toInt throws if schedule_type is not numeric text.
            if(roleType == 4 && item.schedule_type.toInt() == 1&& item.actor_require_status == 0) {
                holder.itemView.setOnClickListener {
                    item@getItemListener()?.itemClick(position)
                }
            } else {
                // recycled views must not keep a listener from an earlier item
                holder.itemView.setOnClickListener(null)
            }
        }

        // The pattern yyyy.MM.dd HH:mm uses the default locale and time zone.
        var format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        actor_gather_time.text = context.getString(R.string.gather_time) + " ${format.format(item.set_time)}"

        // Cancelled entries (schedule_type "4") grey out all four text views with color_bcbcbc;
        // the colors are set on every bind so a recycled row does not keep the grey.
        val isCancel = item.schedule_type == "4"
        val textGrayColor = ContextCompat.getColor(context, if (isCancel) R.color.color_bcbcbc else R.color.color_666666)
        val textBlackColor = ContextCompat.getColor(context, if (isCancel) R.color.color_bcbcbc else R.color.text_primary)
        actorNameType.setTextColor(textBlackColor)
        actor_recruit_count.setTextColor(textGrayColor)
        actor_age_limit.setTextColor(textGrayColor)
        actor_gather_time.setTextColor(textGrayColor)

        // Each branch sets the visibilities it depends on, since views are recycled; any other
        // schedule_type hides the state, pay and operation icons.
        when (item.schedule_type.toInt()) {
            // Only this case makes the sign counter and progress layout visible, and its state
            // flag image is chosen by actor_require_status.
            1->{
                ivRecruitPay.visibility = View.GONE
                ivRecruitState.visibility = View.VISIBLE
                tvSignCount.visibility = View.VISIBLE
                llJindu.visibility = View.VISIBLE
                when (item.actor_require_status){
                    0->{//招募中
                        ivRecruitOperation.visibility = View.GONE
                        GlideLoader.load(context,ivRecruitState,R.drawable.flag_recruit_duration)
                    }
                    1->{//已完成
                        ivRecruitOperation.visibility = View.GONE
                        GlideLoader.load(context,ivRecruitState,R.drawable.flag_recruit_complete)
                    }else->{
                        ivRecruitOperation.visibility = View.GONE
                    }
                //0招募中、1已完成
                }
            }
            2->{    //进行中
                ivRecruitOperation.visibility = View.GONE
                ivRecruitState.visibility = View.VISIBLE
                GlideLoader.load(context,ivRecruitState, R.drawable.flag_duration)
                ivRecruitPay.visibility = View.GONE
            }
            3->{    //已结束
                ivRecruitOperation.visibility = View.GONE
                ivRecruitPay.visibility = View.GONE
                ivRecruitState.visibility = View.VISIBLE
                GlideLoader.load(context,ivRecruitState, R.drawable.finished)
            }
            4->{    //已取消
                ivRecruitOperation.visibility = View.GONE
                ivRecruitState.visibility = View.VISIBLE
                GlideLoader.load(context,ivRecruitState, R.drawable.flag_has_cancel)
                ivRecruitPay.visibility = View.GONE
            }
            else ->{
                ivRecruitOperation.visibility = View.GONE
                ivRecruitPay.visibility = View.GONE
                ivRecruitState.visibility = View.GONE
            }
        }
    }

    //刷新数据和标签
    fun refreshDataAndTag(datas: List<RecruitDetail>){
        // Replacing the data also clears every selection, so old flags never attach to new items.
        mDataList.clear()
        mDataList.addAll(datas)
        mTags.clear()
        for (index in 0 until datas.size){
            mTags.add(false)
        }
        notifyDataSetChanged()
    }
    //全选
    fun selectAll(isSelect: Boolean){
        // Sets every flag to isSelect, then rebinds all rows.
        for (index in 0 until mTags.size){
            mTags[index] = isSelect
        }
        notifyDataSetChanged()
    }
    fun selectItem(position: Int){
        // Toggles the flag; position must be within mTags or the read throws
        // IndexOutOfBoundsException.
        if (mTags[position]){
            mTags[position] = false
        }else{
            mTags[position] = true
        }
        notifyDataSetChanged()
    }
    //获取选中
    fun getSelectItem() : List<RecruitDetail>{
        // Returns selected items in list order, or an empty list when nothing is selected.
        val selectList = ArrayList<RecruitDetail>()
        for (index in 0 until mTags.size){
            if (mTags[index]){
                selectList.add(mDataList[index])
            }
        }
        return selectList
    }


}
