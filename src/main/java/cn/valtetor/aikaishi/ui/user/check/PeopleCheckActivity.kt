/*
 * Shows another user's profile for review: a header with avatar, name, role label, credit score
 * and an ID badge, and two fragments (basic info and stills) swapped inside one container by two
 * radio buttons. initView reads the user number from the launching intent, adds both fragments and
 * asks the presenter to load the data; the presenter's later call to showBasicInfo fills the
 * header and hands the same user number to both fragments. The toolbar's right icon opens a dialog
 * that either asks the presenter to avoid this user or offers to dial their phone. currentTab and
 * the radio buttons are kept in step only through changeTab.
 */
package cn.valtetor.aikaishi.ui.user.check

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.main.address.AddressPickActivity
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.ui.user.edit.InfoContract
import cn.valtetor.aikaishi.ui.user.edit.InfoPresenter
import cn.valtetor.aikaishi.ui.user.edit.personal.CheckInfoFragment
import cn.valtetor.aikaishi.ui.user.edit.personal.CheckPhotoFragment
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.StatusBarCompat
import cn.valtetor.aikaishi.widget.AuditAvoidDialog
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.ProgressDialog

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_person_check.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class PeopleCheckActivity : BaseMvpActivity<InfoContract.View, InfoPresenter>(),
        InfoContract.View,
        CompoundButton.OnCheckedChangeListener {
    /**
     * 当前显示的Fragment页面
     */
    private var currentTab = 0
    /**
     * Null until showBasicInfo runs; the phone action checks it first and does nothing while it is
     * null or its phone is empty.
     */
    var mIdentityInfo: IdentityInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_person_check

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Assigned on every click of the right toolbar icon, before either of its listeners can run
     * and dismiss it.
     */
    lateinit var mAuditDialog: AuditAvoidDialog
    /**
     * Built on the first phone click and reused afterwards; its positive listener reads
     * mIdentityInfo at click time, so it always dials the latest loaded number.
     */
    var mConfirmDialog: DeleteConfirmDialog? = null

    //修改头像
    private val TYPE_AVATAR = 2

    /**
     * Tab页面
     */
    private val PAGE_INFO = 3
    private val PAGE_PHOTO = 4
    /**
     * Keyed only by PAGE_INFO and PAGE_PHOTO; changeTab looks pages up with !!, so any other key
     * throws.
     */
    private val fragments = HashMap<Int, Fragment>()

    /**
     * Overwritten both by the loaded photo URL and by the path picked in the gallery, whichever
     * happens last.
     */
    private var mAvatarUrl = ""

    private var mInfoFragment = CheckInfoFragment()
    private var mPhotoFragment = CheckPhotoFragment()

    /**
     * Stays -1 until initView reads the intent extra.
     */
    var mUserNo = -1
    private val fragmentContentId = R.id.container

    override fun initView() {
        toolBarRightTextMenu.visibility = View.GONE
        toolbar_right_iv.visibility = View.VISIBLE
        StatusBarCompat.translucentStatusBar(this, true)
        var intent = intent
        // The launching intent must carry extras; Bundle.getInt returns 0 when USER_NO is absent.
        mUserNo = intent.extras.getInt(IntentKey.USER_NO)
        //Tab页面对应的Fragment集合：基本信息、剧照
        fragments.put(PAGE_INFO, mInfoFragment)
        fragments.put(PAGE_PHOTO, mPhotoFragment)

        rbInfo.setOnCheckedChangeListener(this)
        rbPhoto.setOnCheckedChangeListener(this)

        // Both fragments are added without hiding either; the info fragment, added last, is drawn
        // over the photo one, and currentTab is set to match.
        val ft = supportFragmentManager.beginTransaction()
        //显示第一个页面
        ft.add(fragmentContentId, fragments.get(PAGE_PHOTO))
        ft.add(fragmentContentId, fragments.get(PAGE_INFO))
        currentTab = PAGE_INFO
        rbInfo.setTextColor(resources.getColor(R.color.base_color))
        ft.commit()
        // The loaded profile comes back through showBasicInfo.
        mPresenter?.initCheck(mUserNo)
    }

    override fun bindView() {
        //返回键
        toolbar_back_iv.setOnClickListener {
            finish()
        }

        //点击头像
        ivBigAvatar.setOnClickListener {
            selectImage(TYPE_AVATAR)
        }
        // A new AuditAvoidDialog is built on each click, so its listeners always capture the
        // current mUserNo.
        toolbar_right_iv.setOnClickListener {
            mAuditDialog = AuditAvoidDialog.Builder(this@PeopleCheckActivity)
                    .addAuditListener(View.OnClickListener {
                        //回避
                        mPresenter?.addFree(mUserNo)
                        mAuditDialog.dismiss()
                    })
                    .addPhoneListener(View.OnClickListener {
                        if (mIdentityInfo != null && !TextUtils.isEmpty(mIdentityInfo!!.phone)) {
                            if (mConfirmDialog == null) mConfirmDialog =
                                    DeleteConfirmDialog.build {
                                        this.setContext(this@PeopleCheckActivity)
                                        this.setTitle("是否拨打电话")
                                        this.setPositive("确定")
                                        this.setNegative("取消")
                                        this.setPositiveListener(View.OnClickListener {
                                            val uri =
                                                    Uri.parse("tel:${mIdentityInfo!!.phone}")
                                            val intent =
                                                    Intent(Intent.ACTION_DIAL, uri)
                                            Logger.i("phone: ${mIdentityInfo!!.phone}")
                                            intent.flags =
                                                    Intent.FLAG_ACTIVITY_NEW_TASK

                                            startActivity(intent)
                                            mConfirmDialog!!.dismiss()
                                        })
                                    }
                            mConfirmDialog?.show()
                        }
                        // The audit dialog closes whether or not the phone dialog was shown.
                        mAuditDialog.dismiss()
                    })
                    .build()
            mAuditDialog.show()


        }
    }

    /**
     * The check flag is ignored; both the unchecked and the newly checked button call changeTab,
     * and the call for the page already current does nothing, so tapping rbPhoto while info shows
     * ends with only the PAGE_PHOTO switch taking effect.
     */
    override fun onCheckedChanged(button: CompoundButton, check: Boolean) {
        when (button.id) {
            R.id.rbInfo ->
                //显示"信息"选项卡
                changeTab(PAGE_INFO)
            R.id.rbPhoto ->
                //显示"剧照"选项卡
                changeTab(PAGE_PHOTO)

        }
    }

    /**
     * Adds the target fragment if the container lacks it, hides the old page, shows the new one,
     * then recolours both buttons. Example: currentTab 3, page 4 hides the info fragment, shows
     * the photo fragment and leaves currentTab at 4.
     */
    private fun changeTab(page: Int) {
        if (currentTab != page) {
            //判断当前页面
            val fragment = fragments[page]!!
            val ft = supportFragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                ft.add(fragmentContentId, fragment)// 切换到当前页面
            }
            ft.hide(fragments[currentTab])// 隐藏之前页面
            ft.show(fragments[page])// 显示当前点击按钮页面
            changeButtonStatus(currentTab, false)//取消之前按钮背景色
            currentTab = page
            changeButtonStatus(currentTab, true)//更改当前按钮背景色
            // No commit once the activity is finishing; commitAllowingStateLoss avoids the
            // exception a plain commit throws after state is saved.
            if (!isFinishing)
                ft.commitAllowingStateLoss()//提交事务
        }
    }

    /**
     * Any index other than the two pages falls back to rbInfo. The listener is detached while
     * isChecked is set, so the change does not re-enter onCheckedChanged and changeTab.
     */
    private fun changeButtonStatus(index: Int, check: Boolean) {
        //设置当前点击的按钮背景
        val button = when (index) {
            PAGE_INFO ->
                findViewById<RadioButton>(R.id.rbInfo)
            PAGE_PHOTO ->
                findViewById<RadioButton>(R.id.rbPhoto)
            else ->
                findViewById<RadioButton>(R.id.rbInfo)
        }
        //先取消按钮监听
        button.setOnCheckedChangeListener(null)
        //设置按钮效果
        button.isChecked = check
        //重新添加监听
        button.setOnCheckedChangeListener(this)

        //设置字体样式
        if (check) {
            button.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            button.setTextColor(ContextCompat.getColor(this, R.color.color_bcbcbc))
        }
    }

    /**
     * Only an OK result for TYPE_AVATAR is read; any non-OK result closes the progress dialog if
     * one exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_AVATAR) {     //获取头像uri
                // maxSelectNum(1) in selectImage means index 0 is the single chosen image.
                mAvatarUrl = PictureSelector.obtainMultipleResult(data)[0].path
            }
        } else {
            mProgressDialog?.dismiss()
        }
    }

    /**
     * Each call builds a new dialog and replaces the reference, so onBackPressed and
     * onActivityResult act only on the latest one.
     */
    private fun showProgress() {
        mProgressDialog = ProgressDialog.build {
            this.setContext(this@PeopleCheckActivity)
        }
        mProgressDialog?.show()
        mProgressDialog?.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The type argument becomes the request code that onActivityResult matches.
     */
    private fun selectImage(type: Int) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .selectionMode(1)
                .imageSpanCount(4)// 每行显示个数 int
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .forResult(type)//结果回调onActivityResult code
    }

    /**
     * Returns the activity itself as the RxLifecycle provider of ActivityEvent.
     */
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun showAvoidButton() {
        toolbar_right_iv.visibility = View.VISIBLE
    }

    /**
     * A null photo URL becomes an empty string before it is loaded into the small round avatar
     * (size 160) and the header background (size 360).
     */
    override fun showBasicInfo(model: IdentityInfo) {
        mAvatarUrl = model.photoUrl ?: ""
        GlideLoader.loadRoundLocal(this, ivSmallAvatar, mAvatarUrl, 160)
        GlideLoader.loadCompress(this, bg_crew, mAvatarUrl, 360)
        tvName.text = model.nickname
        // Type 2 gets one label; every other value, including null, gets the other.
        if (model.type == 2) {
            userType.text = "演员协拍"
        } else {
            userType.text = "临时演员"
        }

        info_credit_point.text = "信用分: ${model.creditScore}"
        // A null or empty ID card number shows the notreal badge.
        if (TextUtils.isEmpty(model.idCard)) {
            tvIsCard.setBackgroundResource(R.drawable.notreal)
        } else {
            tvIsCard.setBackgroundResource(R.drawable.real)
        }
        // mIdentityInfo is assigned first, so the phone action works even if a fragment call below
        // throws; such exceptions are only logged.
        try {

            mIdentityInfo = model
            mInfoFragment.showMessage(model)
            mInfoFragment.initLabelData(mUserNo)
            mPhotoFragment.initData(mUserNo)
            // isEdit(0) runs after the message and label data are set on the info fragment.
            mInfoFragment.isEdit(0)
        } catch (e: Exception) {
            Log.e("showBasicInfo", e.toString())
        }

    }

    /**
     * These view callbacks have no effect on this screen.
     */
    override fun showDirector() {

    }

    override fun showDirectorMessage(model: IdentityInfo) {

    }

    override fun showProfessional() {

    }

    override fun showProfessionalMessge(model: IdentityInfo) {

    }

    override fun addVideo(model: VideoModel) {

    }

    override fun saveInfo() {
        toast("保存成功")
    }

    /**
     * Opens the main screen and removes this one from the back stack.
     */
    override fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun addVideo(path: String, frame: String) {

    }

    override fun refreshVideo(model: VideoModel, position: Int) {
    }

    /**
     * With a progress dialog showing, the first back press only closes it; the next one leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.dismiss()
        } else {
            super.onBackPressed()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressPick(event: AddressPickActivity.AddressPickEvent) {
        if (event.isRefresh) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
