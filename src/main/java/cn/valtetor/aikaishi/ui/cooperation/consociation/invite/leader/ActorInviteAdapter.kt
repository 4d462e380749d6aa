/*
 * Binds GroupUser rows showing name, age, place, sex and avatar, each with a selection icon.
 * Selection state lives in a separate list of Boolean flags, where index i belongs to row i.
 * addDataAndTag loads users, setNegation flips single flags and selectAll sets every flag. Each of
 * them redraws the whole list afterwards. Taps on the avatar and on the select icon are passed on
 * through addViewClick.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorInviteAdapter(val context: Context) : BaseAdapterWrapper<GroupUser>() {


    /**
     * Per-row selection flags read by onBindViewHolder. The list must hold at least one entry per
     * data row, or binding throws.
     */
    var mTagList = mutableListOf<Boolean>()


    override fun getItemLayout(): Int = R.layout.layout_item_info

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        with(holder!!.itemView) {
            val tvNickname = findViewById<TextView>(R.id.tv_name)
            val tvAge = findViewById<TextView>(R.id.tv_age)
            val tvLocation = findViewById<TextView>(R.id.tv_location)
            val ivAvatar = findViewById<ImageView>(R.id.iv_icon)
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            val ivSex = findViewById<ImageView>(R.id.iv_sex)

            val data = mDataList[position]
            tvNickname.text = data.real_name ?: ""
            tvLocation.text = data.live_place ?: ""
            // A null age is shown as 0 followed by the unit suffix.
            tvAge.text = "${data.age ?: 0}岁"
            // The elvis binds tighter than ==, so this reads as (sex ?: 0) == 0. A null or 0 sex
            // marks the icon as selected; a sex of 1 leaves it unselected.
            ivSex.isSelected = data.sex ?: 0 == 0
            GlideLoader.loadAvatar(this@ActorInviteAdapter.context, ivAvatar, data.photo_url ?: "")
            ivSelect.isSelected = mTagList[position]

            // Only the avatar and the select icon report clicks. The listener tells them apart by
            // view id.
            addViewClick(position, ivAvatar)
            addViewClick(position, ivSelect)
        }
    }

    fun addDataAndTag(list: List<GroupUser>) {
        mDataList.clear()
        mDataList.addAll(list)
        repeat(list.size) {
            mTagList.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Each listed position is flipped once per occurrence, so passing the same position twice
     * leaves it unchanged. A position outside the flag list throws.
     */
    fun setNegation(vararg positions: Int) {
        positions.forEach {
            mTagList[it] = !mTagList[it]
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every flag in the list, including any left beyond the current data size.
     */
    fun selectAll(isSelect: Boolean) {
        repeat(mTagList.size) {
            mTagList[it] = isSelect
        }
        notifyDataSetChanged()
    }

}
