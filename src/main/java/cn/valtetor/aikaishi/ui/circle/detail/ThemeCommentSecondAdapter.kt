/*
 * Shows second-level replies as a nickname followed by " : " and the reply text, using the list
 * given at construction.
 */
package cn.valtetor.aikaishi.ui.circle.detail

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.circle.home.CommentInfo

class ThemeCommentSecondAdapter(datas:List<CommentInfo>) : BaseAdapterWrapper<CommentInfo>(){

    init {
        // The elements are added once. Later changes to `datas` are not seen, so the parent
        // adapter creates a new instance on each bind.
        mDataList.addAll(datas)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val viewHolder = holder!!.itemView
        val nicknameTv = viewHolder.findViewById<TextView>(R.id.tvCommentSecondNickname)
        val commentContentTv = viewHolder.findViewById<TextView>(R.id.tvCommentSecondContent)

        val model = mDataList[position]

        nicknameTv.text = model.nickname
        // The leading " : " separates the reply from the nickname in the adjacent TextView.
        commentContentTv.text = " : ${model.comment_text}"


    }

    override fun getItemLayout(): Int = R.layout.item_comment_second
}
