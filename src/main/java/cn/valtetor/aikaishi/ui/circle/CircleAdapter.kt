/*
 * Fills each row of the circle list from a Circle. It sets the icon, title, theme count and member
 * count, and shows the recruit label only for group_type "2". Row taps go to itemListener,
 * inherited from BaseAdapterWrapper, with the row position.
 */
package cn.valtetor.aikaishi.ui.circle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.BackgroundHelp
import cn.valtetor.aikaishi.utils.GlideLoader

class CircleAdapter(val context: Context) : BaseAdapterWrapper<Circle>() {

    override fun getItemLayout() = R.layout.item_circle

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        val v = holder!!.itemView

        val ivIcon = v.findViewById<ImageView>(R.id.circle_icon_iv)
        val tvCircle = v.findViewById<TextView>(R.id.circle_recruit_tv)
        val tvTitle = v.findViewById<TextView>(R.id.circle_title_tv)
        val tvNumber = v.findViewById<TextView>(R.id.circle_number_tv)
        val tvTheme = v.findViewById<TextView>(R.id.circle_flag_tv)

        // Bundled backgrounds load from resources, others from the network compressed
        if(data.group_image!=null){
            // Only paths that appear in BackgroundHelp.sPathList() go through replaceRes. Any
            // other non-null value goes to loadCompress.
            if(BackgroundHelp.sPathList().contains(data.group_image)){
                GlideLoader.load(context, ivIcon, BackgroundHelp.replaceRes(data.group_image))
            }else{
                GlideLoader.loadCompress(context, ivIcon, data.group_image,100)
            }
        }

        // The counts are converted to strings first, because TextView.setText with an Int would
        // treat the number as a string resource id.
        tvTheme.text = data.theme_count.toString()
        tvNumber.text = data.user_count.toString()
        tvTitle.text = data.group_title

        // INVISIBLE keeps the label's layout space, so rows stay aligned whether or not the label
        // shows.
        tvCircle.visibility = if (data.group_type == "2") View.VISIBLE else View.INVISIBLE

        // The click handler uses the position captured at bind time.
        v.setOnClickListener {
            itemListener?.itemClick(position)
        }
    }

}
