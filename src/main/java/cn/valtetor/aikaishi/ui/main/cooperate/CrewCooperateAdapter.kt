/*
 * Binds each cooperation crew record from mDataList into one list row: it loads the crew image,
 * then fills the name, publish date, type label with theme, boot time, shooting period and
 * address. Row clicks are passed by position to the item listener held by BaseAdapterWrapper.
 */
package cn.valtetor.aikaishi.ui.main.cooperate

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrew
import cn.valtetor.aikaishi.utils.FrescoUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat

class CrewCooperateAdapter(private val context: Context) : BaseAdapterWrapper<CooperationCrew>() {

    override fun getItemLayout(): Int {
        return R.layout.index_recyclerview_item
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // holder!! assumes a non-null holder, and the child views are looked up again on every
        // bind rather than cached.
        with(holder!!.itemView) {
            // 找到组件
            val itemName = findViewById<TextView>(R.id.playBillNameTv)
            val itemTime = findViewById<TextView>(R.id.playBillTimeTv)
            val itemStatus = findViewById<ImageView>(R.id.playBillStatusImg)
            val itemLabel = findViewById<TextView>(R.id.playBillLabelTv)
            val itemStartTime = findViewById<TextView>(R.id.playBillStartTimeTv)
            val itemDuration = findViewById<TextView>(R.id.playBillDurationTv)
            val itemAddress = findViewById<TextView>(R.id.playBillAddressTv)
            val itemImage = findViewById<SimpleDraweeView>(R.id.playBillImage)
            // 取数
            val cooperationCrewInfo = mDataList[position]
            // 加载图片
            val image = cooperationCrewInfo.crew_image
            // A null crew_image is passed on as an empty string, so FrescoUtils.load always
            // receives a non-null value.
            FrescoUtils.load(itemImage, image ?: "")
            // 更新界面
            if (!TextUtils.isEmpty(cooperationCrewInfo.crew_name)) {
                itemName.text = cooperationCrewInfo.crew_name
            } else {
                itemName.text = ""
            }
            // The text after the date in the pattern is printed literally after it. A new
            // SimpleDateFormat with the default locale is built on each bind.
            itemTime.text = SimpleDateFormat("yyyy-MM-dd发布").format(cooperationCrewInfo.create_time)
            // crew_type codes 1 to 6 each map to their own string resource, and any other value,
            // e.g. 0 or 7, falls back to the "others" string. The theme follows after " | ".
            itemLabel.text = "${
                when (cooperationCrewInfo.crew_type) {
                    1 -> context.getString(R.string.string_tv_drama)
                    2 -> context.getString(R.string.string_net_drama)
                    3 -> context.getString(R.string.string_cinema_movie)
                    4 -> context.getString(R.string.string_net_movie)
                    5 -> context.getString(R.string.string_tv_shows)
                    6 -> context.getString(R.string.string_stage_shows)
                    else -> context.getString(R.string.string_others)
                }
            } | ${cooperationCrewInfo.crew_theme}"
            // An empty or null boot_time clears the text, so a recycled row never keeps the
            // previous item's value. The address below is handled the same way.
            if (!TextUtils.isEmpty(cooperationCrewInfo.boot_time)) {
                itemStartTime.text = "开机时间: ${cooperationCrewInfo.boot_time}"
            } else {
                itemStartTime.text = ""
            }
            // Unlike its neighbours, shoot_cycle has no emptiness check and always gets the day
            // suffix.
            itemDuration.text = "拍摄周期: ${cooperationCrewInfo.shoot_cycle}天"
            if (!TextUtils.isEmpty(cooperationCrewInfo.shoot_address)) {
                itemAddress.text = "拍摄地址: ${cooperationCrewInfo.shoot_address}"
            } else {
                itemAddress.text = ""
            }
            // The click reports the position from this bind. itemListener is read only when the
            // row is clicked, so a listener added after binding still gets the event.
            setOnClickListener {
                itemListener?.itemClick(position)
            }
        }
    }
}
