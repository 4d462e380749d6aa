/*
 * Binds selectable labels and tracks the checked ones in checkItems. At bind time each label's
 * isChecked flag sets its selected state and color. A tap toggles the flag, color and selected
 * state together and adds the item to checkItems or removes it. Checking is refused with a toast
 * once checkItems holds three items. checkItems starts empty and only taps change it, so labels
 * bound as already checked are not counted toward the limit unless checkItems is filled to match.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.bean.LabelSection

import com.aliyun.vod.common.utils.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LabelAdapter(layoutId: Int, data: ArrayList<LabelSection>?,isproactor:Boolean) : BaseQuickAdapter<LabelSection, BaseViewHolder>(layoutId, data) {
    /**
     * Items appear in the order they were checked; an unchecked item is removed by object.
     */
    var checkItems: ArrayList<LabelSection> = ArrayList()
    val isproactor = isproactor
    override fun convert(helper: BaseViewHolder?, item: LabelSection?) {
        if (helper!=null){
            val tv = helper.getView<View>(R.id.labelItemTv) as TextView
            tv.text = item!!.labelInfo!!.labelName
            // isChecked is nullable and asserted with !!, so a null flag throws during bind.
            tv.isSelected = item.isChecked!!
            tv.setTextColor(ContextCompat.getColor(mContext,if (item.isChecked!!) R.color.base_color else R.color.color_bcbcbc))
            tv.setOnClickListener {
                if (item.isChecked!!) {

                    // getColor with a Theme argument exists only from API 23; older devices use
                    // the single-argument form.
                    if(Build.VERSION.SDK_INT >= 23){
                        tv.setTextColor(mContext.getResources().getColor(R.color.color_bcbcbc, null));
                    } else{
                        tv.setTextColor(mContext.getResources().getColor(R.color.color_bcbcbc));
                    }

                    item.isChecked = false
                    checkItems.remove(item)
                    tv.isSelected = false
                } else {
                    // With either isproactor value, a tap at size 3 shows the toast and returns
                    // before any state changes, so a fourth label can never be checked.
                    if(isproactor){
                        if(checkItems.size >= 3) {
                            ToastUtil.showToast(mContext, "只能选择三个特征")
                            return@setOnClickListener
                        }
                    }
                    else{
                        if(checkItems.size >= 3) {
                            ToastUtil.showToast(mContext, "只能选择三个特征")
                            return@setOnClickListener
                        }
                    }

                    if(Build.VERSION.SDK_INT >= 23){
                        tv.setTextColor(mContext.getResources().getColor(R.color.base_color, null));
                    } else{
                        tv.setTextColor(mContext.getResources().getColor(R.color.base_color));
                    }

                    item.isChecked = true
                    checkItems.add(item)
                    tv.isSelected = true
                }
            }
        }

    }

}
