/*
 * Binds each Label to a TextView chip and toggles its selection on tap. Each tap keeps four things
 * in step: the label's isChecked flag, the view's selected state, its text color and the
 * checkItems list. When isproactor is true at most three chips can be on, otherwise five. A tap
 * past that cap shows a toast and changes nothing. Whether a chip responds to taps follows b as it
 * stood when the row was bound.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.bean.Label

import com.aliyun.vod.common.utils.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class LabelAndSpecialAdapter : BaseQuickAdapter<Label, BaseViewHolder> {

    /**
     * Filled and emptied only by the click handler in convert; its size is what the selection cap
     * is checked against.
     */
    var checkItems = ArrayList<Label>()//存放选中的集合

    /**
     * Copied into each chip's isEnabled during convert, so a change takes effect only for rows
     * bound afterwards.
     */
    var b : Boolean = false


    /**
     * Set only through the constructor; chooses the cap of three (true) or five (false).
     */
    var isproactor = false
        private set
    constructor(layoutId: Int, data: ArrayList<Label>?, isproactor: Boolean) : super(layoutId, data) {
        this.isproactor = isproactor
    }



    override fun convert(helper: BaseViewHolder?, item: Label?) {
       helper?.run {
           val tv = getView<TextView>(R.id.labelItemTv)
           tv.isEnabled = b
           tv.text = item!!.label_name
           // Any nonzero isChecked counts as checked, so a recycled row gets its selected state
           // and color back from the item on rebind.
           tv.isSelected = item.isChecked != 0
           tv.setTextColor(ContextCompat.getColor(mContext,
               if (item.isChecked != 0) R.color.base_color else R.color.color_bcbcbc))
           tv.setOnClickListener{
               // Unchecking is never blocked by the cap; it resets the flag to 0 and removes the
               // item from checkItems.
               if (item.isChecked != 0) {
                   // API 23 added the getColor overload that takes a theme; older versions use the
                   // one-argument form.
                   if (Build.VERSION.SDK_INT >= 23) {
                       tv.setTextColor(mContext.resources.getColor(
                           R.color.color_bcbcbc, null))
                   } else {
                       tv.setTextColor(mContext.resources.getColor(
                           R.color.color_bcbcbc))
                   }
                   item.isChecked = 0
                   checkItems.remove(item)
                   tv.isSelected = false
               } else {
                   if (isproactor) {
                       // Checked before adding: with three already chosen, tapping a fourth
                       // unchecked chip returns early with item, color and list untouched.
                       if (checkItems.size >= 3) {
                           ToastUtil.showToast(mContext, "只能选择三个特长")
                           return@setOnClickListener
                       }
                   } else {
                       if (checkItems.size >= 5) {
                           ToastUtil.showToast(mContext, "只能选择五个标签")
                           return@setOnClickListener
                       }
                   }
                   if (Build.VERSION.SDK_INT >= 23) {
                       tv.setTextColor(mContext.resources.getColor(
                           R.color.base_color, null))
                   } else {
                       tv.setTextColor(mContext.resources.getColor(
                           R.color.base_color))
                   }

                   // Checking stores 1, which the nonzero test in convert reads back on rebind.
                   item.isChecked = 1
                   checkItems.add(item)
                   tv.isSelected = true
               }
           }
       }
    }
}
