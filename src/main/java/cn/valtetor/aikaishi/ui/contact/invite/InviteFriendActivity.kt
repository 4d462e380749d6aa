/*
 * Invite screen that shares a personal link through QQ, WeChat and WeChat Moments and opens the
 * invite record list. initView reads the stored user number and, depending on hasActivity, picks
 * the title, image and link, optionally restyling the screen. The share clicks wired in bindView
 * read those fields. It is also the contact-list view for ContactListPresenter: a permission
 * result with request code 1 asks the presenter for all contacts, which come back through
 * showContactList or showSearchList.
 */
package cn.valtetor.aikaishi.ui.contact.invite

import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.Defaultcontent
import cn.valtetor.aikaishi.ui.contact.ContactListContract
import cn.valtetor.aikaishi.ui.contact.ContactListPresenter
import cn.valtetor.aikaishi.ui.contact.ContactModel
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.ShareUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_invite_friend.*

class InviteFriendActivity : BaseMvpActivity<ContactListContract.View, ContactListPresenter>(), ContactListContract.View {
    // When 1, selects the themed invite variant; any other value uses the default title, image and
    // link.
    private var hasActivity = 0
    // Assigned in initView; the !! there throws if SPUtils returns null.
    private lateinit var mSp: SPUtils
    // Full contact list, replaced only by showContactList; search results never overwrite it.
    private var mAllContactList = ArrayList<ContactModel>()
    private var mNickname = ""
    private var mTitle = ""
    private var mImageUrl = ""
    // Built in initView as loadurl plus the user number, so user 42 gives loadurl + "42", or
    // loadurl + "42&isOpen=1" in the themed variant.
    private var mWebUrl = ""
    // Stays -1 until initView reads C.SP_USERNO.
    private var mUserNo = -1


    override fun getLayoutId() = R.layout.activity_invite_friend

    override fun initView() {
        toolbar_back_iv.setOnClickListener { finish() }
        mSp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        if (hasActivity == 1) {
            mTitle = Defaultcontent.invitetitle
            mImageUrl = Defaultcontent.wximageurl
            mWebUrl = Defaultcontent.loadurl + mUserNo + "&isOpen=1"
            fl_back.setBackgroundResource(R.drawable.invite)
            toolbar_back_iv.setImageResource(R.drawable.backup_white_bg)
            toolbar_title_tv.setTextColor(ContextCompat.getColor(this, R.color.white_color))
            toolbar_right_tv.setTextColor(ContextCompat.getColor(this, R.color.white_color))
            tvInvite.setBackgroundResource(R.drawable.yellow)
            tvInvite.setTextColor(ContextCompat.getColor(this, R.color.base_red))
            iv_wx.setImageResource(R.drawable.weixin)
            tv_wx.setTextColor(ContextCompat.getColor(this, R.color.base_red))
            iv_friend.setImageResource(R.drawable.fgroup)
            tv_friend.setTextColor(ContextCompat.getColor(this, R.color.base_red))
            // The themed variant also hides ll_normal, which the default branch leaves as laid
            // out.
            ll_normal.visibility = View.GONE
        } else {
            mTitle = Defaultcontent.title
            mImageUrl = Defaultcontent.imageurl
            mWebUrl = Defaultcontent.loadurl + mUserNo
        }

    }

    override fun bindView() {

        // Tapping swaps the invite button and the QQ entry for the ll_invite share row.
        tvInvite.setOnClickListener {
            tvInvite.visibility = View.GONE
            ll_qq.visibility = View.GONE
            ll_invite.visibility = View.VISIBLE
        }

        toolbar_right_tv.setOnClickListener {
            val i = Intent(this, InviteRecordActivity::class.java)
            startActivity(i)
        }
        // All three share buttons send the same link, title, text, image and logo; only the
        // SHARE_MEDIA target differs.
        ll_qq.setOnClickListener {
            ShareUtils.shareWeb(
                this@InviteFriendActivity, mWebUrl, mTitle,
                Defaultcontent.invitetext, mImageUrl, R.mipmap.ic_logo, SHARE_MEDIA.QQ
            )
        }

        ll_weixin.setOnClickListener {
            ShareUtils.shareWeb(
                this@InviteFriendActivity, mWebUrl, mTitle,
                Defaultcontent.invitetext, mImageUrl, R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN
            )
        }

        ll_friend.setOnClickListener {
            ShareUtils.shareWeb(
                this@InviteFriendActivity, mWebUrl, mTitle,
                Defaultcontent.invitetext, mImageUrl, R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE
            )
        }

    }

    // Returns the activity itself so presenter streams can be bound to its ActivityEvent
    // lifecycle.
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    // Clears and then copies, so the previous load is dropped and later changes to the caller's
    // list do not reach mAllContactList.
    override fun showContactList(list: ArrayList<ContactModel>) {
        mAllContactList.clear()
        mAllContactList.addAll(list)
        setData(mAllContactList)
    }

    override fun showSearchList(list: ArrayList<ContactModel>) {
        setData(list)
    }

    private fun setData(list: ArrayList<ContactModel>) {

    }

    // Only request code 1 is handled. Each permission is checked on its own, so if two are
    // granted, getAllContact runs twice, and each denial shows its own toast.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            Logger.i("permission size : " + grantResults.size)
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter?.getAllContact()
                } else {
                    showToast("获取联系人的权限申请失败")
                }
            }
        }
        // Called for every request code, so the base class still sees each result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun setNickname(nickname: String) {
        mNickname = nickname
    }


}
