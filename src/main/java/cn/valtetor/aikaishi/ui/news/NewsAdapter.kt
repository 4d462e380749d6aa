/*
 * Binds each news item to a row with its title, a read-count label and a compressed cover image,
 * and reports taps by position through the wrapper's item listener. Rows use the wrapper's data
 * list, so its positions match the presenter's stored list.
 */
package cn.valtetor.aikaishi.ui.news

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader

import kotlinx.android.synthetic.main.item_news.view.*

/**
 * 资讯列表适配器
 */
class NewsAdapter(val context: Context) : BaseAdapterWrapper<InfoBean>() {

    override fun getItemLayout(): Int {
        return R.layout.item_news
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        //绑定数据
        val itemView = holder!!.itemView
        val tvTitle = itemView.tvNewsTitle
        val tvCount = itemView.tvNewsReadCount
        val ivBg = itemView.ivNewsBg

        // A null title shows as blank.
        tvTitle.text = data.informationTitle ?: ""
        // A lookNum of 15 shows as "阅读 15".
        tvCount.text = "阅读 " + data.lookNum
        GlideLoader.loadCompress(context, ivBg, data.informationImage ?: "", 188)

        //点击item
        itemView.setOnClickListener {
            // The position captured when the row is bound is the one passed to itemClick.
            itemListener?.itemClick(position)
        }
    }
}
