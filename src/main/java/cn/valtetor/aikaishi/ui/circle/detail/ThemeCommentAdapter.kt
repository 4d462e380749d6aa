/*
 * Binds top-level comment rows: nickname, formatted creation time, text and a rounded avatar. Each
 * row holds a nested list of replies, filled by a new `ThemeCommentSecondAdapter` on every bind.
 * `addComment` appends a reply to one comment and refreshes the whole list, which rebinds that
 * row's nested adapter with the new child.
 */
package cn.valtetor.aikaishi.ui.circle.detail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.ui.circle.home.CommentInfo
import cn.valtetor.aikaishi.ui.circle.home.CommentList
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class ThemeCommentAdapter(private val context:Context) : BaseAdapterWrapper<CommentList>(){

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val viewHolder: View = holder!!.itemView
        val nicknameTv = viewHolder.findViewById<TextView>(R.id.tvCommentNickname)
        val ivAvatar = viewHolder.findViewById<ImageView>(R.id.ivCommentAvatar)
        val commentTimeTv = viewHolder.findViewById<TextView>(R.id.tvCommentTime)
        val commentContentTv = viewHolder.findViewById<TextView>(R.id.tvCommentContent)
        val childRecyclerView = viewHolder.findViewById<RecyclerView>(R.id.rv_comment_second)

        val model = mDataList[position]

        nicknameTv.text = model.nickname
        // A new formatter is built on every bind and uses the device's default locale.
        commentTimeTv.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(model.create_time)
        commentContentTv.text = model.comment_text

        GlideLoader.loadRoundCompress(context,ivAvatar,model.photo_url,60)
        childRecyclerView.layoutManager = LinearLayoutManager(context)
        // The child adapter takes the replies as they are at bind time. That is why `addComment`
        // must trigger a rebind for a new reply to appear.
        val adapter = ThemeCommentSecondAdapter(model.children)
        childRecyclerView.adapter = adapter


        /* item 点击事件 */
        viewHolder.setOnClickListener {
            // The position is captured when the row is bound. Nothing is called if no
            // `itemListener` is set.
            itemListener?.itemClick(position)
        }

    }

    fun addComment(positon:Int,model:CommentInfo){
        // `positon` must index an existing comment. `children` must be a mutable list, and
        // `notifyDataSetChanged` rebinds every row, not just this one.
        mDataList[positon].children.add(model)
        notifyDataSetChanged()
    }


    override fun getItemLayout(): Int  = R.layout.item_comment
}
