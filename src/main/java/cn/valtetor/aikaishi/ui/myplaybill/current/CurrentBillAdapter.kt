/*
 * Binds IndexBill entries into my_bill_rv_item rows. isActivie decides whether the bottom action
 * bar and the time row are shown. Type and progress labels come from CommonList tables indexed by
 * 1-based codes. Taps on the delete area, the current label or the current checkbox go to
 * viewClickListener together with the tapped view, so the caller can tell them apart. A tap on the
 * whole row goes to itemListener. setCurrent keeps a single row marked current.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.utils.GlideLoader

class CurrentBillAdapter(val context: Context,val isActivie:Boolean) : BaseAdapterWrapper<IndexBill>() {



    override fun getItemLayout(): Int = R.layout.my_bill_rv_item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Only BodyHolder rows are bound; subtracting getHeadCount makes the first body row read
        // mDataList index 0.
        when (holder) {


            is BodyHolder -> bindBody(holder, position - getHeadCount())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindBody(holder: BodyHolder, position: Int) {
        val itemView = holder.itemView
        val tvIcon : ImageView = itemView.findViewById(R.id.myBillIconCiv)
        val tvName = itemView.findViewById<TextView>(R.id.myBillNameTv)
        val tvType = itemView.findViewById<TextView>(R.id.myBillLabelTv)
        val tvTime = itemView.findViewById<TextView>(R.id.myBillStartTimeTv)
        val tvDuaration = itemView.findViewById<TextView>(R.id.myBillDurationTv)
        val tvStatus = itemView.findViewById<TextView>(R.id.myBillScheduleTv)

        val llDelete = itemView.findViewById<LinearLayout>(R.id.myBillDelLL)
        val tvCurrent = itemView.findViewById<TextView>(R.id.tvCurrentBill)
        val ivCurrent = itemView.findViewById<ImageView>(R.id.myBillIsCurrCb)

        val llBottom = itemView.findViewById<LinearLayout>(R.id.llBillBottom)
        var timeGo = itemView.findViewById<LinearLayout>(R.id.timeGo)
        val ccc = itemView.findViewById<View>(R.id.ccc)

        // Rows in the finished list hide both the action bar and the start-time row.
        if (isActivie) {
            llBottom.visibility = View.VISIBLE
            timeGo.visibility = View.VISIBLE

        } else {
            llBottom.visibility = View.GONE
            timeGo.visibility = View.GONE

        }


        val data = mDataList[position]

        GlideLoader.loadCompress(context, tvIcon, data.crew_image?:"",100)

        tvName.text = data.crew_name

        // crew_type is 1-based; for example, a crew_type of 1 reads index 0. A value of 0, or one
        // beyond the list size, throws IndexOutOfBoundsException.
        tvType.text = StringBuilder().append("").append(CommonList.sBillTypeList[data.crew_type - 1]).append(" | ").append(data.crew_theme).toString()
        tvTime.text = data.boot_time + "开机"
        tvDuaration.text = "拍摄周期: ${data.shoot_cycle} 天"
        // schedule is also 1-based; the presenter treats 3 as finished, which reads index 2 here.
        tvStatus.text = CommonList.sShootStateList[data.schedule - 1]
        ivCurrent.isSelected = (data.is_current == 1)

        // Each listener captures the header-adjusted position at bind time, which is the index
        // into mDataList.
        llDelete.setOnClickListener { viewClickListener?.itemClick(position,llDelete) }
        tvCurrent.setOnClickListener { viewClickListener?.itemClick(position,tvCurrent) }
        ivCurrent.setOnClickListener { viewClickListener?.itemClick(position,ivCurrent) }
        itemView.setOnClickListener { itemListener?.itemClick(position) }
    }


    /**
     * Clears every row flagged current, then flags the given one. For example, with row 0 current,
     * setCurrent(2) leaves only row 2 with is_current 1, and the whole list is redrawn.
     */
    fun setCurrent(position: Int){
        mDataList.filter { 1 == it.is_current }.forEach { it.is_current = 0 }
        mDataList[position].is_current = 1
        notifyDataSetChanged()
    }
}
