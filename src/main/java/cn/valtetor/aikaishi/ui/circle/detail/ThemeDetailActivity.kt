/*
 * Shows one theme passed in through the intent: its author, text, time, images in a three-column
 * grid and its comment list. Tapping the theme's comment area or any comment opens a
 * CommentDialog. After a successful post, the presenter reloads the theme from the server and
 * hands it back through showThemeInfo. That call redraws the whole screen from the new ThemeInfo.
 */
package cn.valtetor.aikaishi.ui.circle.detail

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.ThemeImageAdapter
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.CommentDialog
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_theme_detial.*
import java.text.SimpleDateFormat

class ThemeDetailActivity : BaseMvpActivity<ThemeDetailContract.View, ThemeDetailPresenter>(), ThemeDetailContract.View {

    private lateinit var mGroupId: String
    /**
     * This single adapter is reused on every refresh, and refreshData replaces its contents.
     */
    private val mAdapter: ThemeCommentAdapter = ThemeCommentAdapter(this)
    private lateinit var mThemeInfo: ThemeInfo

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_detial
    }

    override fun initView() {
        showToolbarBack()
        title = "详情"
        // Both extras must be present. mThemeInfo and mGroupId are lateinit, so the rendering
        // below and the click handlers rely on this assignment.
        val parcelable = intent.extras.getParcelable<ThemeInfo>(IntentKey.THEME_INFO)
        mThemeInfo = parcelable
        mGroupId = intent.extras.getString(IntentKey.GROUP_ID)
        showBasicInfo()
        showComment()
    }

    override fun bindView() {
        ivThemeAvatar.setOnClickListener {
            enterPersonInfo(mThemeInfo.user_no)
        }
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val theme = mAdapter.getDataInPosition(position)
                // Replying to a comment passes that comment's id and author number. The flComment
                // click uses the defaults of null and 0, which means a comment on the theme
                // itself.
                commentTheme(theme.comment_id, theme.user_no)
            }

        })
        flComment.setOnClickListener {
            commentTheme()
        }
    }

    private fun commentTheme(commentId: String? = null, commentNo: Int = 0) {
        CommentDialog.build {
            context = this@ThemeDetailActivity
            lifecycle = this@ThemeDetailActivity
            themeId = mThemeInfo.theme_id
            preCommentId = commentId
            preCommentNo = commentNo
            listener = object : CommentDialog.OnCommentListener {
                override fun commentSucceed() {
                    // The new comment is not added locally. The fresh theme arrives later through
                    // showThemeInfo.
                    mPresenter?.refreshTheme(mGroupId, mThemeInfo.theme_id)
                }
            }
        }.show()
    }

    private fun showBasicInfo() {
        // 基本信息
        GlideLoader.loadRoundCompress(this, ivThemeAvatar, mThemeInfo.photo_url
                ?: "", 60)
        tvThemeContent.text = mThemeInfo.theme_txt
        tvThemeNickname.text = mThemeInfo.nickname
        // Only member_identity 1 shows the owner badge. INVISIBLE keeps the badge's space in the
        // layout.
        ivThemeOwner.visibility = if (mThemeInfo.member_identity == 1) View.VISIBLE else View.INVISIBLE
        // The pattern gives year.month.day followed by a 24-hour hour:minute.
        tvThemeTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(mThemeInfo.create_time)
        rvImageList.layoutManager = GridLayoutManager(this, 3)
        rvImageList.adapter = ThemeImageAdapter(this, mThemeInfo.theme_image)
    }

    private fun showComment() {
        rvCommentList.layoutManager = LinearLayoutManager(this)
        rvCommentList.adapter = mAdapter
        mAdapter.refreshData(mThemeInfo.commentList)
        // The count is read after refreshData, so three comments give "评论(3)".
        tvCommentCount.text = "评论(" + mAdapter.size + ")"
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    /**
     * Every refresh rebuilds both layout managers and the image adapter, then reloads the
     * comments.
     */
    override fun showThemeInfo(model: ThemeInfo) {
        mThemeInfo = model
        showBasicInfo()
        showComment()
    }
}
