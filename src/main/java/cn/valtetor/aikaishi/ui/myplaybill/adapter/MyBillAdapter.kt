/*
 * Shows the user's bills as rows with image, name, type and theme, start time, shooting cycle and
 * progress, plus a marker for the current bill. mTagList holds one flag per row mirroring
 * is_current and drives that marker. setCurrent rewrites both the flags and the items' is_current
 * so that one row is marked. Choosing a current bill or confirming a delete does not change the
 * data here; it posts an event on the default EventBus carrying the item and its layout position.
 */
package cn.valtetor.aikaishi.ui.myplaybill.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class MyBillAdapter(id: Int, data: ArrayList<IndexBill>) : BaseQuickAdapter<IndexBill, BaseViewHolder>(id, data) {
    internal var mConfirmDialog: DeleteConfirmDialog? = null
    /**
     * One flag per data position, true where is_current is 1. convert reads it by layoutPosition,
     * so it must keep the same length and order as data.
     */
    private var mTagList = arrayListOf<Boolean>()
    val TAG = javaClass.simpleName
    init {
        data.forEach {
            mTagList.add(it.is_current == 1)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: IndexBill) {
        helper ?: return
        val img = helper.getView<ImageView>(R.id.myBillImage)
        val iscurrcb = helper.getView<ImageView>(R.id.myBillIsCurrCb)
        val del = helper.getView<LinearLayout>(R.id.myBillDelLL)
        val tvCurrent = helper.getView<LinearLayout>(R.id.myBillSetCurrLL)
        if (!TextUtils.isEmpty(item.crew_image)) {
            GlideLoader.loadCompress(mContext, img, item.crew_image ?: "", 100)
            Log.i(TAG, item.crew_image)
        }
        helper.setText(R.id.myBillNameTv, item.crew_name)
        // crew_type and schedule are 1-based codes, and subtracting one indexes the lookup lists.
        // For example, crew_type 2 reads sBillTypeList[1], while 0 or a value past the list size
        // throws.
        helper.setText(R.id.myBillLabelTv, "${CommonList.sBillTypeList[item.crew_type - 1]}|${item.crew_theme}")
        helper.setText(R.id.myBillStartTimeTv, item.boot_time + mContext.getString(R.string.string_start_boot))
        helper.setText(R.id.myBillDurationTv, "拍摄周期：${item.shoot_cycle.toString()}${mContext.getString(R.string.day)}")
        helper.setText(R.id.myBillScheduleTv, CommonList.sShootStateList[item.schedule - 1])
        if (mTagList[helper.layoutPosition] ) {
            GlideLoader.load(mContext, iscurrcb, R.drawable.actor_select)
        } else {
            GlideLoader.load(mContext, iscurrcb, R.drawable.actor_unselect)
        }

        tvCurrent.setOnClickListener {
            // Tapping the set-current control on the row that is already current posts nothing.
            if (!mTagList[helper.layoutPosition]) {
                EventBus.getDefault().post(IsCurrentListener(item, helper.layoutPosition))
            }

        }
        del.setOnClickListener {
            // This guard reads is_current on the item, which setCurrent keeps in step with
            // mTagList.
            if (item.is_current == 1) {
                Toast.makeText(mContext, "当前剧目不能删除", Toast.LENGTH_SHORT).show()
            }else{
                // A new dialog is built on each tap and stored in mConfirmDialog so the positive
                // listener can dismiss it.
                mConfirmDialog = DeleteConfirmDialog.build {
                    setContext(mContext)
                    setTitle("是否删除剧目")
                    setPositive("是")
                    setNegative("否")
                    setPositiveListener(View.OnClickListener {
                        // The event carries the item and the row position at tap time; the adapter
                        // itself removes nothing from data.
                        EventBus.getDefault().post(BillDelEvent(item, helper.layoutPosition))
                        if (mConfirmDialog != null && mConfirmDialog!!.isShowing) {
                            mConfirmDialog!!.dismiss()
                        }
                    })
                }
                mConfirmDialog!!.show()
            }
        }

    }

    /**
     * Clears every set flag and its item's is_current, then marks position. Since a cleared flag
     * is false, the negation always leaves it true, e.g. flags [true,false,false] with position 2
     * become [false,false,true]. notifyDataSetChanged rebinds all rows, so both the old and new
     * markers redraw.
     */
    fun setCurrent(position: Int) {
        val dest = arrayListOf<Int>()
        for (i in 0 until mTagList.size) if (mTagList[i]) dest.add(i)
        dest.forEach {
            mTagList[it] = false
            data[it].is_current = 0

        }
        mTagList[position] = !mTagList[position]
        data[position].is_current = 1
        notifyDataSetChanged()
    }


    /**
     * Event payloads posted through EventBus; position is the holder's layoutPosition when the tap
     * happened.
     */
    class IsCurrentListener(var bill: IndexBill?, var position: Int?)
    class BillDelEvent(var bill: IndexBill?, var position: Int?)
}
