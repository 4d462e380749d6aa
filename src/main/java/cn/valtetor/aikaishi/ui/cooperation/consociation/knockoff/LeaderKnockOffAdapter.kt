/*
 * Binds each ActorListByStatus row into item_basic_info, showing nickname, age with a 岁 suffix,
 * live place, avatar and sex state. It also registers the avatar for clicks, which the activity's
 * item listener resolves by position.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff

import android.content.Context
import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

import kotlinx.android.synthetic.main.item_basic_info.view.*

class LeaderKnockOffAdapter(val context: Context) : BaseAdapterWrapper<ActorListByStatus>() {

    override fun getItemLayout() = R.layout.item_basic_info


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when(holder){
            // A null holder is rejected with an exception rather than skipped.
            null ->throw NullPointerException()
            else ->{
                val view= holder.itemView
                val tvNickname = view.tvBasicNickname
                val tvLocation = view.tvBasicLocation
                val tvAge = view.tvBasicAge
                var ivAvatar = view.ivBasicAvatar
                var ivSex = view.ivBasicSex

                mDataList[position].let {
                    tvNickname.text = it.nickname
                    tvAge.text = "" + it.age + "岁"
                    tvLocation.text = it.live_place
                    // A null photo_url is passed as an empty string, so the loader always receives
                    // a non-null path.
                    GlideLoader.loadAvatar(context,ivAvatar,it.photo_url?:"")
                    ivSex.isSelected = it.sex == 0
                }
                // Forwards avatar taps with this position to the listener added through
                // addItemViewClickListener, which matches on the view id.
                addViewClick(position,ivAvatar)
            }
        }




    }

}
