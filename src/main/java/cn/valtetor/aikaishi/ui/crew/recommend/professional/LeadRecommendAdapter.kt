/*
 * Shows ActorApplyListByStatus entries as rows with name, age, place, sex flag and avatar. It
 * keeps a Boolean selection tag for each data row, matched by index. Callers load data and tags,
 * flip tags by index and read back the selected entries, and each change redraws the whole list.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.professional

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

class LeadRecommendAdapter(
    val context: Context,
    private val isConfirm: Boolean = true
) : BaseAdapterWrapper<ActorApplyListByStatus>() {
    override fun getItemLayout(): Int = R.layout.layout_item_info

    /**
     * Selection flag for each data row, matched by index; bindBody and getSelectList read it by
     * data position, so it should be at least as long as the data.
     */
    private val mTags = mutableListOf<Boolean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BodyHolder) {
            // Header rows are skipped; with one header, adapter position 3 binds data item 2.
            bindBody(holder, position - getHeadCount())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindBody(holder: BodyHolder, position: Int) {
        val dataItem = getMDataList()[position]
        with(holder.itemView) {
            val tvName = findViewById<TextView>(R.id.tv_name)
            val tvAge = findViewById<TextView>(R.id.tv_age)
            val tvLocation = findViewById<TextView>(R.id.tv_location)
            val ivIcon = findViewById<ImageView>(R.id.iv_icon)
            val ivSelect = findViewById<ImageView>(R.id.iv_select)
            val ivSex = findViewById<ImageView>(R.id.iv_sex)
            tvName.text = dataItem.nickname
            tvAge.text = "${dataItem.age}岁"
            tvLocation.text = dataItem.live_place
            // The sex icon is selected only when sex equals 0.
            ivSex.isSelected = dataItem.sex == 0
            GlideLoader.loadAvatar(this@LeadRecommendAdapter.context, ivIcon, dataItem.photo_url ?: "")

            // The selection icon shows only when isConfirm is false, and its state is read only
            // once tags are loaded.
            ivSelect.visibility = if (isConfirm) View.GONE else View.VISIBLE
            if (ivSelect.visibility == View.VISIBLE && mTags.isNotEmpty()) {
                ivSelect.isSelected = mTags[position]
            }

            addViewClick(position, ivIcon)
            // A tap flips this row's tag, reports the icon to the listener, then redraws all rows.
            ivSelect.setOnClickListener {
                mTags[position] = !mTags[position]
                viewClickListener?.itemClick(position, ivSelect)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * The tags should give one entry per list item, in the same order.
     */
    fun addDataTag(list: List<ActorApplyListByStatus>, tags: List<Boolean>) {
        with(getMDataList()) {
            clear()
            addAll(list)
        }
        with(mTags) {
            clear()
            addAll(tags)
        }
        notifyDataSetChanged()
    }

    fun refreshTag(tags: List<Boolean>) {
        with(mTags) {
            clear()
            addAll(tags)
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        for (i in 0 until mTags.size) {
            mTags[i] = isSelect
        }
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        mTags[position] = !mTags[position]
        notifyDataSetChanged()
    }

    /**
     * Flips both indices, as when a single selection moves from oldPosition to newPosition; the
     * same index passed twice stays unchanged.
     */
    fun changeItem(newPosition: Int, oldPosition: Int) {
        mTags[newPosition] = !mTags[newPosition]
        mTags[oldPosition] = !mTags[oldPosition]
        notifyDataSetChanged()
    }


    /**
     * Resets selection to one false tag per item.
     */
    fun addDataAndTag(list: List<ActorApplyListByStatus>) {
        with(getMDataList()) {
            clear()
            addAll(list)
        }
        with(mTags) {
            clear()
            for (i in list) {
                mTags.add(false)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * An index passed twice flips back to its first value.
     */
    fun setNegative(vararg list: Int) {
        for (i in list) {
            mTags[i] = !mTags[i]
        }
        notifyDataSetChanged()
    }

    fun getSelectSize() = getSelectList().size

    /**
     * Keeps data items whose tag is true, in data order; for example, tags [true, false, true]
     * give items 0 and 2.
     */
    fun getSelectList(): List<ActorApplyListByStatus> {
        val list = mutableListOf<ActorApplyListByStatus>()
        val positionList = mutableListOf<Int>()
        for (i in 0 until getMDataList().size) {
            if (mTags[i]) {
                positionList.add(i)
            }
        }
        for (i in positionList) {
            list.add(getMDataList()[i])
        }
        return list
    }
}
