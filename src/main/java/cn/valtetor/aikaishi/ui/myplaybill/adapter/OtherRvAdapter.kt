/*
 * Binds each option to a text and a checkbox-style image, and flips the option's isselect flag
 * when the image is tapped. The flag on the data items holds the selection, so a rebind redraws it
 * correctly.
 */
package cn.valtetor.aikaishi.ui.myplaybill.adapter

import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.myplaybill.OtherSelectBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OtherRvAdapter(layoutId: Int, data: ArrayList<OtherSelectBean>) : BaseQuickAdapter<OtherSelectBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: OtherSelectBean?) {
        helper ?: return
        helper.setText(R.id.addBillOtherTv, item!!.text)
        val img = helper.getView<ImageView>(R.id.addBillOtherCb)
        if (item.isselect) {
            img.setImageResource(R.drawable.actor_select)
        } else {
            img.setImageResource(R.drawable.actor_unselect)
        }

        // The click swaps the image in place without notifying the adapter, since the view already
        // shows the new state.
        helper.getView<ImageView>(R.id.addBillOtherCb).setOnClickListener {
            if (item.isselect) {
                item.isselect = false
                img.setImageResource(R.drawable.actor_unselect)
            } else {
                item.isselect = true
                img.setImageResource(R.drawable.actor_select)
            }

        }
    }
}
