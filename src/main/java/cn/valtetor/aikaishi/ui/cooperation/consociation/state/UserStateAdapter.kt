/*
 * Binds each crew schedule row to a list item, showing its name, age, recruit count, gather time,
 * status flag images and a sign prompt, and tracks a checkbox selection for each row. mTagList
 * keeps one Boolean for each entry of mDataList at the same index. The constructor and
 * addDataAndTag build both lists together, setNegative and selectAll change flags and redraw, and
 * getSettleList reads the checked rows back. roleType decides whether the checkbox and the sign
 * prompt can appear.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrewSchedule
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

/**
 * @explain 协作方的状态适配器
 */
class UserStateAdapter(private val context: Context, dataList: List<CooperationCrewSchedule>, private val roleType: Int,
                       private val infoType: Int) :
        BaseAdapterWrapper<CooperationCrewSchedule>() {
    /**
     * Selection flag per row, matched to mDataList by index; it must stay the same length as
     * mDataList, and only init and addDataAndTag rebuild the two lists together.
     */
    private val mTagList = arrayListOf<Boolean>()

    /**
     * Every row starts unchecked, so a new adapter returns an empty settle list until a row is
     * toggled.
     */
    init {
        mDataList.addAll(dataList)
        for (i in 0 until mDataList.size) {
            mTagList.add(false)
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_user_state
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = mDataList[position]

        val tvName = holder!!.itemView.findViewById<TextView>(R.id.tvUserName)

        val tvCount = holder.itemView.findViewById<TextView>(R.id.tvUserRecruit)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.tvUserAge)
        val tvGatherTime = holder.itemView.findViewById<TextView>(R.id.tvUserTime)
        val tvSign = holder.itemView.findViewById<TextView>(R.id.tvUserSign)

        val ivRecruitPay = holder.itemView.findViewById<ImageView>(R.id.tvUserState)
        val ivRecruitState = holder.itemView.findViewById<ImageView>(R.id.ivUserFlag)
        val tvRecruitCharacter = holder.itemView.findViewById<TextView>(R.id.tvUserCharacter)
        val ivSelect = holder.itemView.findViewById(R.id.ivCheck) as ImageView

        //筛选填入没有名字的情况
        tvName.text = if (!TextUtils.isEmpty(item.role_name)) {
            item.role_name
        } else {
            "" + CommonList.sActorTypeList[item.type - 1] + " / " + CommonList.sSexList[item.sex]
        }
        tvAge.text = context.getString(R.string.age_limit) + " " + item.age
        tvCount.text = "招募人数: " + item.people_num

        //type只有一个字的情况
        tvRecruitCharacter.text = CommonList.sActorTypeSingleList[item.type - 1]
        tvRecruitCharacter.isSelected = item.type == 2

        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        tvGatherTime.text = context.getString(R.string.gather_time) + " " + format.format(item.set_time)

        //只有领队有筛选按钮
        ivSelect.visibility = if (roleType == 2) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        //按选中标记设置选中状态
        if (mTagList.isNotEmpty()) {
            ivSelect.isSelected = mTagList[position]
        }

        //对于不同状态选用相对应的图片
        when (item.schedule_type.toInt()) {
            1 -> {
                //招募状态
                if (item.actor_require_status == 0) {
                    GlideLoader.load(context, ivRecruitState, R.drawable.flag_recruit_still)
                } else {
                    GlideLoader.load(context, ivRecruitState, R.drawable.flag_recruit_complete)
                }
            }
            2 -> {
                //合作状态
                GlideLoader.load(context, ivRecruitState, R.drawable.flag_duration)
            }
            3 -> {
                //待确认状态
                GlideLoader.load(context, ivRecruitState, R.drawable.flag_wait_confirm)
            }
            4 -> {
                //待结算状态
                GlideLoader.load(context, ivRecruitState, R.drawable.bill_status_waitsettled_bg)
            }
            6 -> {
                //已取消状态
                GlideLoader.load(context, ivRecruitState, R.drawable.flag_has_cancel)
            }
            7 -> {
                GlideLoader.load(context, ivRecruitPay, R.drawable.flag_has_pay)
                GlideLoader.load(context, ivRecruitState, R.drawable.flag_recruit_complete)
            }
        }

        // Cancelled rows (6) draw name, count, age and gather time in the color_bcbcbc resource;
        // every other status uses text_primary.
        val textColor =
                if (item.schedule_type.toInt() == 6) {
                    R.color.color_bcbcbc
                } else {
                    R.color.text_primary
                }

        //合作时间的加载,合作状态
        tvGatherTime.visibility = View.VISIBLE
        tvGatherTime.setTextColor(ContextCompat.getColor(context, textColor))

        //sign 字段加载
        val df = SimpleDateFormat("yyyy-MM-dd")
        // Both dates are formatted as yyyy-MM-dd in the default time zone, so any two instants on
        // the same calendar day give equal strings, whatever their hours.
        val current = df.format(System.currentTimeMillis())
        val gather = df.format(item.set_time)
        //roleType不为2、合作中、集合日为今天且未签到时显示签到
        tvSign.visibility = if (roleType != 2 &&
                item.schedule_type == "2"//合作中
                && current == gather && item.is_sign != 1) {
            //同一天，且未签到
            View.VISIBLE
        } else {
            View.GONE
        }

        tvName.setTextColor(ContextCompat.getColor(context, textColor))

        tvCount.visibility = if (roleType == 4 && item.type == 2) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Both branches set visibility on every bind, because a recycled view would otherwise keep
        // the previous row's paid image.
        ivRecruitPay.visibility = if (item.schedule_type.toInt() == 5 || item.schedule_type.toInt() == 7) {
            View.VISIBLE
        } else {
            View.GONE
        }

        tvCount.setTextColor(ContextCompat.getColor(context, textColor))
        tvAge.setTextColor(ContextCompat.getColor(context, textColor))
        tvRecruitCharacter.visibility = View.VISIBLE

        //点击事件, 当状态为已取消时不可点击
        if (item.schedule_type != "6") {
            addViewClick(position, ivSelect)
            holder.itemView.setOnClickListener {
                itemListener?.itemClick(position)
            }
        } else {
            ivSelect.setOnClickListener(null)
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Rebuilds mTagList from the new list's size so the two lists stay matched by index; the full
     * redraw then removes any old check marks.
     */
    fun addDataAndTag(list: List<CooperationCrewSchedule>) {
        mDataList.clear()
        mDataList.addAll(list)

        mTagList.clear()
        for (i in 0 until list.size) {
            mTagList.add(false)
        }
        notifyDataSetChanged()
    }

    fun setNegative(position: Int) {
        // position must be below mTagList.size, or the list access throws
        // IndexOutOfBoundsException; only this one row is redrawn.
        mTagList[position] = !mTagList[position]
        notifyItemChanged(position)
    }

    fun selectAll(isAll: Boolean) {
        (0 until mTagList.size).forEach {
            mTagList[it] = isAll
        }
        notifyDataSetChanged()
    }

    fun getSettleList(): ArrayList<CooperationCrewSchedule> {
        val list = arrayListOf<CooperationCrewSchedule>()
        // Collects the indexes of checked rows and maps them to items: flags [false, true, true]
        // give indexes [1, 2], and the result holds the items at 1 and 2 in list order.
        val filter = mTagList.mapIndexedNotNull { index, b -> if (b) index else null }
        list.addAll(filter.map { mDataList[it] })
        return list
    }
}
