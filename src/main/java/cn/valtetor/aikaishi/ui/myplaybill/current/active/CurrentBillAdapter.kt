/*
 * Binds each bill in mDataList into a RecyclerView row and reorders the list when a bill becomes
 * the current one. onBindViewHolder turns adapter positions into data indices and passes only body
 * rows to bindBody. bindBody fills the row's views and sends taps on delete, the set-current
 * label, its checkbox and the whole row to viewClickListener or itemListener, along with that data
 * index. The isActivie flag, fixed at construction, decides whether the countdown and bottom
 * sections appear. setCurrent changes mDataList in place and redraws every row, so any index a
 * caller still holds no longer points to the same bill afterwards.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current.active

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

class CurrentBillAdapter(val context : Context,val isActivie : Boolean) : BaseAdapterWrapper<IndexBill>() {

    override fun getItemLayout(): Int = R.layout.my_bill_rv_item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            // Header rows are skipped, and body positions are shifted down by headCount. For
            // example, with one header, adapter position 3 binds mDataList[2].
            bindBody(holder, position - headCount)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindBody(holder: BodyHolder, position: Int) {
        val itemView = holder.itemView
        val tvIcon = itemView.findViewById<ImageView>(R.id.myBillIconIv)
        val ivIsHide = itemView.findViewById<ImageView>(R.id.ivIsHide)
        val tvName = itemView.findViewById<TextView>(R.id.myBillNameTv)
        val tvType = itemView.findViewById<TextView>(R.id.myBillLabelTv)
        val tvTime = itemView.findViewById<TextView>(R.id.myBillStartTimeTv)
        val tvDuaration = itemView.findViewById<TextView>(R.id.myBillDurationTv)
        val tvStatus = itemView.findViewById<TextView>(R.id.myBillScheduleTv)
        val llDelete = itemView.findViewById<LinearLayout>(R.id.myBillDelLL)
        val tvCurrent = itemView.findViewById<TextView>(R.id.tvCurrentBill)
        val daotime = itemView.findViewById<TextView>(R.id.Daotime)
        val ivCurrent = itemView.findViewById<ImageView>(R.id.myBillIsCurrCb)
        val llBottom = itemView.findViewById<LinearLayout>(R.id.llBillBottom)
        val timeGo = itemView.findViewById<LinearLayout>(R.id.timeGo)
        val view = itemView.findViewById<View>(R.id.view)

        // The bottom bar, the countdown row and the separator view all follow the same flag, so
        // they appear or hide together.
        llBottom.visibility = if (isActivie) View.VISIBLE else View.GONE
        timeGo.visibility = if (isActivie) View.VISIBLE else View.GONE
        view.visibility = if (isActivie) View.VISIBLE else View.GONE

        val data = mDataList[position]
        // A null image URL is replaced with an empty string before it reaches GlideLoader.
        GlideLoader.loadCompress(context,tvIcon,data.crew_image ?: "",240)
        tvName.text = data.crew_name
        // crew_type and schedule are 1-based indexes into the CommonList arrays: crew_type 1 reads
        // SBillTypeList[0]. A value of 0, or one larger than the list size, throws
        // IndexOutOfBoundsException.
        tvType.text = "${CommonList.SBillTypeList[data.crew_type - 1]} | ${data.crew_theme}"
        tvTime.text = "${data.boot_time}开机"
        tvDuaration.text = "拍摄地址: ${data.shoot_address}"
        daotime.text = data.count_down
        tvStatus.text = "${CommonList.SShootStateList[data.schedule - 1]}"
        ivCurrent.isSelected = data.is_current == 1
        tvCurrent.text = if (data.is_current == 1) "当前剧目" else "设为当前剧目"

        // The hide icon is selected when is_hide is 0.
        ivIsHide.isSelected = data.is_hide == 0
        // Each listener captures the data index as it was at bind time. This stays valid because
        // setCurrent rebinds every row through notifyDataSetChanged.
        llDelete.setOnClickListener {
            viewClickListener?.itemClick(position, llDelete)
        }
        tvCurrent.setOnClickListener {
            viewClickListener?.itemClick(position, tvCurrent)
        }
        ivCurrent.setOnClickListener {
            viewClickListener?.itemClick(position, ivCurrent)
        }
        itemView.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }

    // Marks the bill at position as the only current one and moves it to the top
    fun setCurrent(position: Int) {
        // Example: with [A(current), B, C], setCurrent(2) clears A, marks C, removes it and
        // reinserts it at the front, giving [C, A, B].
        val isCurs = mDataList.filter {
            it.is_current == 1
        }
        isCurs.forEach {
            it.is_current = 0
        }
        mDataList[position].is_current = 1
        val data = mDataList[position]
        mDataList.remove(data)
        mDataList.add(0,data)
        notifyDataSetChanged()
    }
}
