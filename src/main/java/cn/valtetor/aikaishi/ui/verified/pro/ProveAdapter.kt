/*
 * Binds each ProveModel to an item_prove row and loads its localFrame image through GlideLoader.
 * The row's delete icon removes that entry from mDataList.
 */
package cn.valtetor.aikaishi.ui.verified.pro

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.verified.ProveModel
import cn.valtetor.aikaishi.utils.GlideLoader
import com.orhanobut.logger.Logger

class ProveAdapter(private val context: Context) : BaseAdapterWrapper<ProveModel>() {
    override fun getItemLayout(): Int {
        return R.layout.item_prove
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val ivImage = holder!!.itemView.findViewById<ImageView>(R.id.ivImg)
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        ivDelete.setOnClickListener {
            // Reads layoutPosition at click time instead of the position captured at bind time,
            // because that captured value can be stale after earlier removals.
            // notifyDataSetChanged then rebinds every row.
            mDataList.removeAt(holder.layoutPosition)

            notifyDataSetChanged()

            for (m in mDataList) {
                Logger.i("datas: ${m}")
            }
        }

        GlideLoader.loadLocal(context, ivImage, mDataList[position].localFrame)
    }

}
