/*
 * Binds each theme to one circle-home row: avatar, text, nickname, time, an owner badge and a
 * nested three-column image grid. Clicks on the arrow, share, avatar and whole row are routed
 * through the base adapter by the bound position.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.utils.GlideLoader
import java.text.SimpleDateFormat

class CircleHomeAdapter(val context: Context) : BaseAdapterWrapper<ThemeInfo>() {
    override fun getItemLayout(): Int {
        return R.layout.item_circle_home
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDataList[position]
        with(holder!!.itemView) {
            var mAvatarIv = findViewById<ImageView>(R.id.home_avatar_iv)
            var mContentTv = findViewById<TextView>(R.id.home_content_tv)
            var mArrowIv = findViewById<ImageView>(R.id.home_arrow_down_iv)
            var mNicknameTv = findViewById<TextView>(R.id.home_nickname_tv)
            var mTimeTv = findViewById<TextView>(R.id.home_time_tv)
            var mOwnerIv = findViewById<ImageView>(R.id.home_owner_iv)
            var mShareIv = findViewById<ImageView>(R.id.home_share_iv)
            var mRecycler = findViewById<RecyclerView>(R.id.home_recycler)
            // A null photo_url is passed on as an empty string rather than skipped.
            GlideLoader.loadRoundCompress(this@CircleHomeAdapter.context, mAvatarIv, data.photo_url ?: "", 40)
            mContentTv.text = data.theme_txt
            mNicknameTv.text = data.nickname
            mTimeTv.text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(data.create_time)
            // INVISIBLE, not GONE, keeps the badge's space so every row lays out alike; only
            // identity 1 shows it.
            mOwnerIv.visibility = if (data.member_identity == 1) View.VISIBLE else View.INVISIBLE

            //图片列表
            mRecycler.layoutManager = GridLayoutManager(this@CircleHomeAdapter.context, 3)
            // The grid and image adapter are rebuilt on every bind, so a recycled row drops the
            // previous theme's images; five images fill two rows of three.
            mRecycler.adapter = ThemeImageAdapter(this@CircleHomeAdapter.context, data.theme_image)

            addViewClick(position, mArrowIv)
            addViewClick(position, mShareIv)
            addViewClick(position, mAvatarIv)
            // Because this is a safe call, row clicks do nothing until itemListener is set.
            setOnClickListener { itemListener?.itemClick(position) }
        }
    }
}
