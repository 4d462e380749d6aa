/*
 * Fills each list row from a CooperationCrew: BaseQuickAdapter calls convert once per item, which
 * sets the name, publish date, type label, start time, shooting duration, address and a compressed
 * cover image.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.RoundImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.ArrayList

class CoopInfoAdapter(layoutId: Int,data: ArrayList<CooperationCrew>) : BaseQuickAdapter<CooperationCrew, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: CooperationCrew?) {
        helper?.apply {
            setText(R.id.myCoopItemNameTv,item?.crew_name)
            item?.let {
                setText(R.id.myCoopItemTimeTv,getStartTime(it.create_time))
                // crew_type is read as 1-based, so type 1 takes index 0 of sBillTypeList.
                setText(R.id.myCoopItemLabelTv, CommonList.sBillTypeList[it.crew_type-1]+" | "+it.crew_theme)
            }
            setText(R.id.myCoopItemStartTimeTv,"${mContext.getString(R.string.start_time)}${item?.boot_time}")
            setText(R.id.myCoopItemDurationTv,"${mContext.getString(R.string.shoot_duration)}${item?.shoot_cycle}天")
            setText(R.id.myCoopItemKeyWordTv,"关键词：暂未公开")
            setText(R.id.myCoopItemAddressTv,"拍摄地址：${item?.shoot_address}")
            val roundImg: RoundImageView = this.getView(R.id.myCoopItemImage)
            // A null crew_image becomes an empty path before loading.
            GlideLoader.loadCompress(mContext, roundImg, item?.crew_image?:"", 240)
        }

    }

    @SuppressLint("SimpleDateFormat")
    fun getStartTime(time: Long): String {
        // Formats epoch milliseconds in the default time zone as month and day, so a time on 5
        // March returns 03月-05日发布 once the suffix is added.
        val format = SimpleDateFormat("MM月-dd日")
        val d = format.format(time)
        return "$d" + "发布"
    }

}
