/*
 * Shows each ActorApplyListByStatus entry as a swipeable row with name, age, place, sex icon and
 * avatar. addDataAndTag replaces the rows, and onBindViewHolder fills one row from mDataList at
 * the bound position. It also sets up the swipe-out panel and registers the delete text and avatar
 * for clicks, tagged with that position.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.temporary

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

import com.daimajia.swipe.SwipeLayout

import java.util.ArrayList

class RecommendCoordinatorAdapter(val context: Context) : BaseAdapterWrapper<ActorApplyListByStatus>() {

    /**
     * One flag per row, appended as false. It is never read or reset here, so each addDataAndTag
     * call lengthens it by the size of the new list.
     */
    private var mTags: ArrayList<Boolean> = ArrayList()
    fun addDataAndTag(list: List<ActorApplyListByStatus>) {
        // Replaces rather than appends: the old rows are dropped before the new list is copied in.
        mDataList.clear()
        mDataList.addAll(list)
        for (i in 0 until mDataList.size) {
            mTags.add(false)
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_recommend
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val data = mDataList[position]

        val tvName = holder!!.itemView.findViewById<TextView>(R.id.tv_name_item_apply)
        val tvAge = holder.itemView.findViewById<TextView>(R.id.tv_age_item_apply)
        val tvLocation = holder.itemView.findViewById<TextView>(R.id.tv_location_item_apply)
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.iv_item_apply)
        val ivSelect = holder.itemView.findViewById<ImageView>(R.id.iv_select_item_apply)
        val ivSex = holder.itemView.findViewById<ImageView>(R.id.iv_sex)
        val tvDelect = holder.itemView.findViewById<TextView>(R.id.recommend_delete_tv)
        val slSwipe = holder.itemView.findViewById<SwipeLayout>(R.id.recommend_swipe_sl)
        val flSwipe = holder.itemView.findViewById<FrameLayout>(R.id.recommend_swipe_fl)

        // The selection icon is hidden on every bind.
        ivSelect.visibility = View.GONE
        tvName.text = data.nickname
        tvAge.text = "${data.age}岁"
        tvLocation.text = data.live_place
        // The sex icon is selected only when sex is 0; any other value leaves it unselected.
        ivSex.isSelected = data.sex == 0
        // A null photo URL is passed on as an empty string.
        GlideLoader.loadAvatar(context, ivIcon, data.photo_url ?: "")

        // With PullOut, the hidden panel slides in beside the row content.
        slSwipe.showMode = SwipeLayout.ShowMode.PullOut
        // The panel is flSwipe, revealed by dragging from the right edge.
        slSwipe.addDrag(SwipeLayout.DragEdge.Right, flSwipe)

        // Registers the delete text and then the avatar with addViewClick, both tagged with this
        // row's position.
        addViewClick(position,tvDelect)
        addViewClick(position,ivIcon)
    }

}
