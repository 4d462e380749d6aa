/*
 * Binds a director's works into rows showing the work name, the performer behind a fixed label,
 * and the creation time formatted as year.month.day.
 */
package cn.valtetor.aikaishi.ui.user.edit.director

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.main.Work

import java.text.SimpleDateFormat

class DirectorInfoAdapter : BaseAdapterWrapper<Work>(){
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val itemView = holder!!.itemView
        itemView.findViewById<TextView>(R.id.tvFilmName).text = data.workName
        itemView.findViewById<TextView>(R.id.tvActor).text = "主演: "+data.performer
        // The formatter uses the device's default locale and time zone, so the shown day follows
        // the device setting.
        itemView.findViewById<TextView>(R.id.time).text = SimpleDateFormat("yyyy.MM.dd").format(data.createTime)
    }

    override fun getItemLayout(): Int {
        return  R.layout.item_director_info
    }
}
