/*
 * Binds each IndexBill in the inherited mDataList to one row of index_recyclerview_item and
 * forwards row clicks by position to the inherited itemListener. Row views are looked up on every
 * bind, and each field either gets a value or is reset, because a recycled row still holds what
 * the previous item left in it.
 */
package cn.valtetor.aikaishi.ui.main.local

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.utils.FrescoUtils
import cn.valtetor.aikaishi.utils.GlideLoader
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat

class CrewAdapter(private val context: Context) : BaseAdapterWrapper<IndexBill>() {
  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

    val v = holder!!.itemView
    val tvName = v.findViewById<TextView>(R.id.playBillNameTv)
    val tvTime = v.findViewById<TextView>(R.id.playBillTimeTv)
    val ivStatus = v.findViewById<ImageView>(R.id.playBillStatusImg)
    val tvPlay = v.findViewById<TextView>(R.id.playBillLabelTv)
    val tvStartTime = v.findViewById<TextView>(R.id.playBillStartTimeTv)
    val tvDuration = v.findViewById<TextView>(R.id.playBillDurationTv)
    val tvAddress = v.findViewById<TextView>(R.id.playBillAddressTv)
    val ivImage = v.findViewById<SimpleDraweeView>(R.id.playBillImage)
    // A null crew_image is passed on as an empty string rather than skipping the load.
    FrescoUtils.load(ivImage, mDataList[position].crew_image ?: "")
    if (!TextUtils.isEmpty(mDataList[position].crew_name)) {
      tvName.text = mDataList[position].crew_name
    } else {
      tvName.text = ""
    }
    tvTime.text = SimpleDateFormat("yyyy-MM-dd发布").format(mDataList[position].create_time)

    // Only is_recruit equal to 1 shows the status drawable; any other value clears the Glide
    // request on the view so a recycled row loses the badge.
    if (mDataList[position].is_recruit == 1) {
      GlideLoader.load(context, ivStatus, R.drawable.bill_status_waitpick_bg)
    } else {
      Glide.with(context).clear(ivStatus)
    }
    // The label is the type name, a separator, then crew_theme; any crew_type outside 1 to 6,
    // including 0, falls to the others string, so crew_type 3 gives the cinema movie string, the
    // separator and the theme.
    tvPlay.text = StringBuilder().append(
        when (mDataList[position].crew_type) {//0: 其他,1:电视剧,2:网剧,3:电影,4:网络电影,5:综艺,6:舞台剧
          1 -> context.getString(R.string.string_tv_drama)
          2 -> context.getString(R.string.string_net_drama)
          3 -> context.getString(R.string.string_cinema_movie)
          4 -> context.getString(R.string.string_net_movie)
          5 -> context.getString(R.string.string_tv_shows)
          6 -> context.getString(R.string.string_stage_shows)
          else -> context.getString(R.string.string_others)
        }
    ).append(" | ").append(mDataList[position].crew_theme).toString()

    if (!TextUtils.isEmpty(mDataList[position].boot_time)) {
      tvStartTime.text = StringBuilder().append("开机时间: ").append(mDataList[position].boot_time)
          .toString()
    } else {
      tvStartTime.text = ""
    }
    // Unlike start time and address, the duration line is always filled, whatever shoot_cycle
    // holds.
    tvDuration.text = StringBuilder().append("拍摄周期: ").append(mDataList[position].shoot_cycle.toString()).append("天").toString()
    if (!TextUtils.isEmpty(mDataList[position].shoot_address)) {
      tvAddress.text = StringBuilder().append("拍摄地址: ")
          .append(mDataList[position].shoot_address)
          .toString()
    } else {
      tvAddress.text = ""
    }

    v.setOnClickListener(object : View.OnClickListener {
      override fun onClick(p0: View?) {
        // The position captured at bind time is what itemClick receives; nothing happens when no
        // itemListener is set.
        itemListener?.run { itemClick(position) }
      }
    })

  }

  override fun getItemLayout(): Int = R.layout.index_recyclerview_item
}
