/*
 * Shows one group's home page: its header, a list of its themes, and entry points to members,
 * publishing, settings and film details. initView reads the group id from the launching intent and
 * hands it to the presenter, which calls back through the view methods to fill the header and the
 * list. Member, publish and settings pages are opened for a result, and onActivityResult updates
 * the cached group info or refreshes the list. Share clicks go through ShareDialog, and the
 * activity forwards results to UMShareAPI so the share SDK gets them.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.Defaultcontent
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.detail.ThemeDetailActivity
import cn.valtetor.aikaishi.ui.circle.member.CircleMemberActivity
import cn.valtetor.aikaishi.ui.circle.publish.PublishThemeActivity
import cn.valtetor.aikaishi.ui.circle.setting.CircleSettingActivity
import cn.valtetor.aikaishi.ui.crew.FilmDetailActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.ShareUtils
import cn.valtetor.aikaishi.widget.OptionDialog
import cn.valtetor.aikaishi.widget.ShareDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_circle_home.*

/**
 * 圈子主页
 */
class CircleHomeActivity : BaseMvpActivity<CircleHomeContract.View, CircleHomePresenter>(), CircleHomeContract.View, ShareDialog.OnshareClickListener {


    // Results are matched by the request codes declared below, so those codes must stay distinct.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
         // Every result is passed to the share SDK before the page's own handling, so finishing
         // below does not stop the SDK from getting it.
         UMShareAPI.get(this@CircleHomeActivity).onActivityResult(requestCode, resultCode, data)
        // The settings page left or deleted this group, so its home closes too.
        if (requestCode == TYPE_SETTING && resultCode == Activity.RESULT_FIRST_USER) finish()
        // Any result other than OK, including a cancelled page, leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TYPE_SETTING -> {
                    /** 设置页面回调 **/
                    val model = data?.extras?.getParcelable<GroupInfo>(IntentKey.GROUP_INFO)
                    // The settings page must return a GroupInfo under GROUP_INFO. If it does not,
                    // the non-null assertion throws.
                    mGroupInfo = model!!
                    showCircleInfo(model, mIsGroupOwner, mUserNo)
                    // Only groupType 2 shows the film block. For example, 2 makes it VISIBLE and 1
                    // makes it GONE.
                    val isShow = model.groupType == 2
                    showCrewInfo(isShow)
                    // The presenter's group type is updated before getCrewId is requested.
                    mPresenter?.mGroupType = model.groupType
                    mPresenter?.getCrewId()
                }
                TYPE_MEMBER -> {
                    /** 圈子成员，用于同步成员数字 **/
                    val number = data?.extras?.getInt(IntentKey.MEMBER_NUMBER)
                    // Keeps the cached member count in step, since this GroupInfo is what
                    // onMenuClick later passes to settings.
                    mGroupInfo!!.userCount = number!!
                }
                TYPE_PUBLISH -> {
                    /** 发布按钮回调用于刷新当前页面 **/
                    mPresenter?.refresh()
                }
            }
        }
    }

    // Request codes for the three pages this activity opens for a result.
    private val TYPE_MEMBER = 1
    private val TYPE_PUBLISH = 2
    private var TYPE_SETTING = 0
    // The share dialog that is currently open, kept so shareClick can dismiss it.
    private var dialog: ShareDialog? = null
    // Stays null until the presenter calls showCircleInfo. The settings menu does nothing until
    // then.
    private var mGroupInfo: GroupInfo? = null

    // Owner flag and current user number, both set by showCircleInfo. mUserNo stays -1 until then,
    // so the publisher check in showOption only matches a theme whose user_no is also -1.
    var mIsGroupOwner = false
    // Assigned in initView. Listeners that read it depend on initView having run first.
    private lateinit var mGroupId: String
    private lateinit var mAdapter: CircleHomeAdapter
    var mUserNo = -1

    override fun getLayoutId(): Int = R.layout.activity_circle_home

    override fun initView() {
        showToolbarBack(R.drawable.backup_white_bg, R.drawable.ic_detail_dot)
        circle_home_recycler_rv.layoutManager = LinearLayoutManager(this)
        mAdapter = CircleHomeAdapter(this)
        circle_home_recycler_rv.adapter = mAdapter

        val b = intent.extras
        // The launching intent must carry extras with GROUP_ID.
        mGroupId = b.getString(IntentKey.GROUP_ID)
        mPresenter?.init(mGroupId)
    }

    override fun bindView() {
        // Clicks on child views inside a row are told apart by view id. Ids not listed here are
        // ignored.
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                val model = mAdapter.getDataInPosition(position)
                when (v.id) {
                    R.id.home_arrow_down_iv -> {
                        /** 展示下拉菜单 **/
                        showOption(model)
                    }
                    R.id.home_share_iv -> {
                        /** 展示分享列表 **/
                        showShare(model)
                    }
                    R.id.home_avatar_iv -> {
                        /** 进入用户信息 **/
                        enterPersonInfo(model.user_no)
                    }
                }
            }
        })
        // A click on the whole row opens the theme detail with the theme and its group id.
        mAdapter.addItemClickListener(object :BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                val b = Bundle()
                val model = mAdapter.getDataInPosition(position)
                b.putParcelable(IntentKey.THEME_INFO,model)
                b.putString(IntentKey.GROUP_ID,mGroupId)
                enterNext(ThemeDetailActivity::class.java,b)
            }
        })
        llHomeMember.setOnClickListener {
            /** 圈子成员 **/
            val intent = Intent(this, CircleMemberActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.GROUP_ID, mGroupId)
            b.putBoolean(IntentKey.GROUP_OWNER, mIsGroupOwner)
            intent.putExtras(b)
            startActivityForResult(intent, TYPE_MEMBER)
        }
        llHomePublish.setOnClickListener {
            /** 发送话题 **/
            val intent = Intent(this, PublishThemeActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.GROUP_ID, mGroupId)
            intent.putExtras(b)
            startActivityForResult(intent, TYPE_PUBLISH)
        }
    }

    /** 进入圈子设置 **/
    override fun onMenuClick() {
        // Opening settings needs the loaded group info.
        if (mGroupInfo != null) {
            val intent = Intent(this, CircleSettingActivity::class.java)
            val b = Bundle()
            b.putParcelable(IntentKey.GROUP_INFO, mGroupInfo)
            intent.putExtras(b)
            startActivityForResult(intent, TYPE_SETTING)
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        // The activity itself serves as the RxLifecycle provider.
        return this
    }

    /** 展示圈子信息 **/
    override fun showCircleInfo(model: GroupInfo, isOwner: Boolean, userNO: Int) {
        // Caches owner, user and group so that showOption, onMenuClick and onActivityResult can
        // use them later.
        mUserNo = userNO
        mGroupInfo = model
        mIsGroupOwner = isOwner
        circle_home_owner_tv.text = model.nickname
        circle_home_title_tv.text = model.groupTitle
        // A missing group image is passed as an empty path.
        GlideLoader.loadGroupImage(this, circle_home_bg_iv, model.groupImage ?: "", 375)
    }

    /** 进入电影详情 **/
    override fun enterCrew(b: Bundle) {
        // Only binds the click. Each call replaces the previous listener and captures this bundle
        // for the film detail page.
        llHomeFilmInfo.setOnClickListener {
            enterNext(FilmDetailActivity::class.java, b)
        }
    }

    /** 刷新话题列表 **/
    override fun refreshTheme(model: ArrayList<ThemeInfo>) {
        // Replaces the list contents. loadMore below appends instead.
        mAdapter.refreshData(model)
    }

    override fun loadMore(model: ArrayList<ThemeInfo>) {
        mAdapter.addData(model)
    }

    /** 是否展示剧组信息 **/
    override fun showCrewInfo(isShow: Boolean) {
        llHomeFilmInfo.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** 选择下拉菜单 选项 **/
    private fun showOption(theme: ThemeInfo) {
        /** 如果是群主或者发布者本人 **/
        if (mIsGroupOwner || theme.user_no == mUserNo) {
            // Shown only to the group owner or the theme's publisher. For example, a non-owner
            // with user 5 gets the menu for a theme by 5, with publisher set to true, but no menu
            // for a theme by 7.
            OptionDialog.build {
                setContext(this@CircleHomeActivity)
                setLifecycler(this@CircleHomeActivity)
                setOwner(mIsGroupOwner)
                setThemeId(theme.theme_id)
                setResStyle(R.style.BaseDialogTheme)
                setTop(theme.is_top)
                setPublisher(mUserNo == theme.user_no)
                setListener(object : OptionDialog.OnOptionListener {
                    // After pinning or deleting, the list is reloaded so the change shows.
                    override fun onTopSucceed() {
                        mPresenter?.refresh()
                    }

                    override fun onDeleteSucceed() {
                        mPresenter?.refresh()
                    }
                })
            }.show()
        }
    }

    /** 展示分享框 **/
    private fun showShare(theme: ThemeInfo) {
        // A new dialog is built for each share and replaces the one kept in the field.
        dialog = ShareDialog.build {
            setContext(this@CircleHomeActivity)
        }
        dialog?.setOnshareClickListener(this)
        dialog?.show()
    }

    override fun shareClick(v: View?) {
        // All four targets share the same fixed content and logo, and only the platform differs.
        // An unknown id shares nothing and leaves the dialog open.
        when (v?.id) {
            R.id.llDialogWechat -> {
                ShareUtils.shareWeb(this, Defaultcontent.url,Defaultcontent.title,Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.dc_logo, SHARE_MEDIA.WEIXIN)
                dialog!!.dismiss()
            }
            R.id.llDialogCircle -> {
                ShareUtils.shareWeb(this, Defaultcontent.url,Defaultcontent.title,Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.dc_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                dialog!!.dismiss()
            }
            R.id.llDialogQQ -> {
                ShareUtils.shareWeb(this, Defaultcontent.url,Defaultcontent.title,Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.dc_logo, SHARE_MEDIA.QQ)
                dialog!!.dismiss()
            }
            R.id.llDialogWeibo -> {
                ShareUtils.shareWeb(this, Defaultcontent.url,Defaultcontent.title,Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.dc_logo, SHARE_MEDIA.SINA)
                dialog!!.dismiss()
            }
        }
    }

}
