/*
 * Shows one post's detail screen. initView reads the group id and post id from the launching
 * intent and passes both to the presenter's getTheme. showTheme fills the avatar, text, nickname,
 * time, owner badge and image grid from a ThemeInfo. getProvide hands the activity itself over as
 * the contract's lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.circle.theme

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.ThemeImageAdapter
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class ThemeJoinActivity : BaseMvpActivity<ThemeJoinContract.View,ThemeJoinPresenter>(),ThemeJoinContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_theme_join
    }

    override fun initView() {
        showToolbarBack()
        val groupId = intent.extras.getString(IntentKey.GROUP_ID)
        // Both ids are read as strings under the IntentKey keys, so the launching screen must put
        // them there under those keys.
        val themeId = intent.extras.getString(IntentKey.THEME_ID)
        mPresenter?.getTheme(groupId,themeId)
    }

    override fun bindView() {
    }

    override fun getProvide(): ThemeJoinActivity {
        return this
    }

    override fun showTheme(model: ThemeInfo) {
        GlideLoader.loadRoundCompress(this, findViewById<ImageView>(R.id.home_avatar_iv), model.photo_url ?: "",40)
        findViewById<TextView>(R.id.home_content_tv).text = model.theme_txt
        findViewById<TextView>(R.id.home_nickname_tv).text = model.nickname
        // SimpleDateFormat treats create_time as epoch milliseconds in the device time zone, so a
        // value in seconds would show a date in early 1970.
        findViewById<TextView>(R.id.home_time_tv).text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(model.create_time)
        // INVISIBLE keeps the badge's space in the layout, so the row lines up the same whether or
        // not the poster owns the circle.
        findViewById<ImageView>(R.id.home_owner_iv).visibility = if(model.member_identity == 1) View.VISIBLE else View.INVISIBLE
        // Three columns: five images lay out as a row of three, then a row of two.
        findViewById<RecyclerView>(R.id.home_recycler_rv).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.home_recycler_rv).adapter = ThemeImageAdapter(this,model.theme_image)
    }
}
