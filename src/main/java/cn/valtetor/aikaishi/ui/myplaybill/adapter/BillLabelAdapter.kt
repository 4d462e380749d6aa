/*
 * Binds each label section to a text chip and lets the user toggle labels, with at most two
 * checked at once. convert paints the chip from the item's isChecked flag. Its click listener
 * flips that flag, the view's selected state and the text colour together. It also keeps the
 * counter int and the name list checkedItems in step, so callers can read the chosen labels.
 */
package cn.valtetor.aikaishi.ui.myplaybill.adapter

import android.os.Build
import android.widget.TextView
import android.widget.Toast

import cn.valtetor.aikaishi.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BillLabelAdapter(layoutId: Int, data: ArrayList<BillLabelSection>?) : BaseQuickAdapter<BillLabelSection, BaseViewHolder>(layoutId, data) {
    // number of labels currently checked
    var int: Int? = 0
    /**
     * Names of checked labels in click order. Unchecking removes by equality, so with duplicate
     * label names the first matching entry is the one dropped.
     */
    var checkedItems = arrayListOf<String>()

    override fun convert(helper: BaseViewHolder?, item: BillLabelSection?) {
        helper ?: return
        val tv = helper.getView<TextView>(R.id.labelItemTv)
        tv.text = item!!.labelname
        // isChecked is what a rebind reads, so a recycled view shows the state its item last had
        // rather than the previous item's look.
        if (item.isChecked) {
            tv.isSelected = true
            // The two-argument getColor exists only from API 23 (M); older devices use the
            // one-argument form, which resolves the colour without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(mContext.resources.getColor(R.color.base_color, null))
            } else {
                tv.setTextColor(mContext.resources.getColor(R.color.base_color))
            }

        } else {
            tv.isSelected = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(mContext.resources.getColor(R.color.color_bcbcbc, null))
            } else {
                tv.setTextColor(mContext.resources.getColor(R.color.color_bcbcbc))
            }
        }
        tv.setOnClickListener {
            if (tv.isSelected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextColor(mContext.resources.getColor(R.color.color_bcbcbc, null))
                } else {
                    tv.setTextColor(mContext.resources.getColor(R.color.color_bcbcbc))
                }
                item.isChecked = false
                tv.isSelected = false
                // Unchecking lowers the counter and drops the name, e.g. with two checked,
                // unchecking one brings int to 1 so another label can be chosen.
                int = int!! - 1
                checkedItems.remove(item.labelname!!)
            } else {
                // at most two labels may be checked
                if (int!! < 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setTextColor(mContext.resources.getColor(R.color.base_color, null))
                    } else {
                        tv.setTextColor(mContext.resources.getColor(R.color.base_color))
                    }
                    item.isChecked = true
                    tv.isSelected = true
                    int = int!! + 1
                    checkedItems.add(item.labelname!!)

                } else {
                    // With int at 2, a third tap leaves the item and view unchanged and only shows
                    // a short toast.
                    Toast.makeText(mContext, "只能选两项", Toast.LENGTH_SHORT).show()
                }

            }

        }
    }
}
