/*
 * Binds each gathering-address row for a list of RecruitBean items: a numbered label, an editable
 * address, a pickable time, and delete, history and detail buttons. Typed text flows into the
 * item's collective_address through a per-row TextWatcher. A picked time flows into its set_time
 * through a TimePickerView built on each time tap. Clicks go out by layout position to the
 * listener interfaces declared at the bottom, which the host sets through the setters; the adapter
 * itself removes no rows. setAddressText is the way back in: it writes an address into an item and
 * rebinds that row.
 */
package cn.valtetor.aikaishi.ui.publish.pub

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddressAdapter : BaseQuickAdapter<RecruitBean, BaseViewHolder> {

    /**
     * Set through setOnItemClick and told which item, and at which layout position, a row's detail
     * area was tapped.
     */
    var itemClick: OnActorReqItemClick? = null;
    val context : Context;
    /**
     * Last time picked in any row, as yyyy-MM-dd HH:mm:ss. It is empty until a date is picked; the
     * picking row's set_time gets the same value.
     */
    private var currTime: String = ""
    /**
     * Holds the picker built by the latest time tap; each tap replaces it, and its save button
     * reads it back through this field.
     */
    var pvTime: TimePickerView? = null
    var mViewListener: OnViewClickListener? = null
    var mItemDelListener: OnItemDelListener? = null
    private var addressEt : EditText? = null
    private lateinit var mConfirmDialog: DeleteConfirmDialog

    constructor(data: MutableList<RecruitBean>?, layoutId: Int, context : Context) : super(layoutId, data) {
        this.context = context;
    }

    override fun convert(helper: BaseViewHolder?, item: RecruitBean?) {
        if (null != helper){
            val timeTv = helper.getView<TextView>(R.id.billPublishItemTimeTv)
            addressEt = helper.getView(R.id.billPublishItemAddressEt)
            // the address field of this row; the shared field ends up holding the last bound row
            val rowAddressEt = addressEt
            // Labels are one-based and padded to two digits: layout position 2 gives the number
            // 03, and position 11 gives 12.
            val position = helper.layoutPosition + 1
            if (position < 10) {
                helper.setText(R.id.billPublishItemAddTip, "地址0$position")
            } else {
                helper.setText(R.id.billPublishItemAddTip, "地址$position")
            }
            // A recycled field drops the watcher of the item it showed before its text changes.
            (rowAddressEt?.tag as? TextWatcher)?.let { rowAddressEt.removeTextChangedListener(it) }
            if (null != item) {
                // The text is set after the old watcher is detached and before the new one is
                // added, so binding itself writes into neither item.
                helper.setText(R.id.billPublishItemAddressEt, item!!.collective_address)
                if (!TextUtils.isEmpty(item!!.set_time)) {
                    helper.setText(R.id.billPublishItemTimeTv, item!!.set_time)
                }

                // A time tap first tells mViewListener the row and its time view, then opens a
                // picker tied to this row's view and item.
                helper.getView<TextView>(R.id.billPublishItemTimeTv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        if (null != mViewListener) {
                            mViewListener!!.onViewClick(helper.layoutPosition, timeTv)
                        }
                        initTimePicker(timeTv, item!!);
                    }
                });
                helper.getView<LinearLayout>(R.id.billPublishItemActorRequireLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        // The typed address is written into the item before it is handed on; the
                        // picked time is already there. itemClick must be set, or the !! throws.
                        item!!.collective_address = rowAddressEt?.text.toString().trim();
                        itemClick!!.onClick(item!!, helper.layoutPosition);
                    }
                });
            }
            if (null != addressEt) {
                val watcher = object : TextWatcher {
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    // Every edit overwrites collective_address with the trimmed text, so the item
                    // stays current even if the detail area is never tapped.
                    override fun afterTextChanged(p0: Editable?) {
                        if (null != item) {
                            item!!.collective_address = rowAddressEt?.text.toString().trim()
                        }
                    }

                }
                addressEt!!.tag = watcher
                addressEt!!.addTextChangedListener(watcher)
            }
            // Only reports the layout position; removing the data and notifying the adapter are
            // left to mItemDelListener.
            helper.getView<TextView>(R.id.tvDelete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (mItemDelListener != null) {
                        mItemDelListener!!.onItemDel(helper.layoutPosition)
                    }
                }
            })
            // Shares mViewListener with the time view, and the listener tells the two apart by the
            // view it is given.
            val tvHistory = helper.getView<TextView>(R.id.cvHistory);
            tvHistory.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mViewListener != null) {
                        mViewListener!!.onViewClick(helper.layoutPosition, tvHistory);
                    }
                }
            })
        }
    }

    /**
     * Builds and shows a new picker on each call. The wheels start three hours from now and can go
     * no earlier than today at the current time of day, because Calendar.set with year, month and
     * day leaves the hour and minute fields as they were.
     */
    private fun initTimePicker(view: TextView, item: RecruitBean) {
        val selectedDate = Calendar.getInstance()
        selectedDate.add(Calendar.HOUR, 3);
        val currDate = Date(System.currentTimeMillis());
        val currDateStr = getTime2(currDate);
        // The yyyy-MM-dd text splits into year, month and day; the month is lowered by one because
        // Calendar counts months from zero.
        val times = currDateStr.split("-");
        val startDate = Calendar.getInstance()
        startDate.set(times[0].toInt(), times[1].toInt() - 1, times[2].toInt())
        val endDate = Calendar.getInstance()
        endDate.set(2032, 11, 31)
        // On a pick, the row shows the short yyyy.MM.dd HH:mm form, while currTime and the item
        // keep the full form with seconds.
        pvTime = TimePickerView.Builder(context, TimePickerView.OnTimeSelectListener { date, v ->
            view.setText(getTimeWithChinese(date))
            currTime = getTime(date);
            item.set_time = currTime
        })
                .setLayoutRes(R.layout.time_picker_dialog_layout, object : CustomListener {
                    override fun customLayout(v: View?) {
                        (v!!.findViewById<View>(R.id.optionSpickerTitle) as TextView).setText("选择集合日期时间")
                        (v.findViewById<View>(R.id.optionSpickerSave) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View) {
                                // returnData fires the select listener above before the dialog
                                // closes; pvTime is read here at click time, after build has
                                // assigned it.
                                pvTime!!.returnData()
                                pvTime!!.dismiss()
                            }
                        })
                    }
                })
                .setType(booleanArrayOf(false, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(-0xbbbbbc)
                .setContentSize(21)
                .setSubmitColor(context.resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        pvTime!!.show();
    }

    fun setOnItemClick(click: OnActorReqItemClick) {
        this.itemClick = click
    }

    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    private fun getTimeWithChinese(date: Date): String {
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        return format.format(date)
    }

    private fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    interface OnActorReqItemClick {
        fun onClick(bean: RecruitBean, position: Int)
    }

    fun setOnViewClickListener(listener: OnViewClickListener) {
        this.mViewListener = listener
    }

    interface OnViewClickListener {
        fun onViewClick(position: Int, v: View)
    }

    interface OnItemDelListener {
        fun onItemDel(position: Int)
    }

    fun setOnItemDelListener(listener: OnItemDelListener) {
        mItemDelListener = listener
    }

    /**
     * position must index an existing item, or the list lookup throws IndexOutOfBoundsException.
     */
    fun setAddressText(position: Int, address: String) {
        // The row's item takes the address, and its own field shows it when rebound.
        data[position].collective_address = address
        notifyItemChanged(position)
    }
}
