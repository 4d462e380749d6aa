/*
 * Lets a user view and edit their personal profile, switching between read-only (0), edit (1) and
 * a completion mode (2) that is chosen by the launching intent. The mode lives in mInfoType; each
 * assignment re-lays out the toolbar label and header, and the embedded BaseInfoFragment holds the
 * form fields that this activity reads directly. The presenter is told the mode at start and
 * answers through callbacks such as showBasicInfo, showDirectorMessage, saveInfo and goMain.
 * Saving checks four required fields, then sends every form value, the sex code, the save type and
 * the avatar path to the presenter's uploadInfo.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.main.address.AddressPickActivity
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.ui.user.edit.InfoContract
import cn.valtetor.aikaishi.ui.user.edit.InfoPresenter
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.StatusBarCompat
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.ProgressDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class PersonalInfoActivity : BaseMvpActivity<InfoContract.View, InfoPresenter>(), InfoContract.View, CompoundButton.OnCheckedChangeListener {
    internal var mConfirmDialog: DeleteConfirmDialog? = null
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Request code for the gallery pick. onActivityResult handles it here and forwards TYPE_HOME
     * and TYPE_CITY results to the fragment.
     */
    private val TYPE_AVATAR = 2
    /**
     * Local path or remote URL of the avatar. It starts empty, is filled by showBasicInfo or a
     * gallery pick, and is always sent with an upload.
     */
    private var mAvatarUrl: String = ""
    private val TYPE_HOME = 100
    private val TYPE_CITY = 300
    /**
     * Created once with the activity. Its view must exist before any save or validation, because
     * those dereference view with !!.
     */
    internal var mInfoFragment: BaseInfoFragment = BaseInfoFragment()

    // Switches the toolbar text and header layout for the current mode
    internal var mInfoType: Int by Delegates.observable(-1) {
        // Delegates.observable runs this after every assignment, even one that repeats the value,
        // but not for the initial -1. Because it calls findViewById, it must only be assigned once
        // the layout is inflated.
        _, _, newValue ->
        when (newValue) {
            0 -> {
                findViewById<TextView>(R.id.toolBarRightTextMenu).text = "编辑"
                findViewById<FrameLayout>(R.id.flHead1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flHead2).visibility = View.GONE
                findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llInfo).visibility = View.VISIBLE
            }
            // Modes 1 and 2 share the same layout and differ only in the toolbar label.
            1 -> {
                findViewById<TextView>(R.id.toolBarRightTextMenu).text = "保存"
                findViewById<FrameLayout>(R.id.flHead1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flHead2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llInfo).visibility = View.GONE
                findViewById<TextView>(R.id.tvName).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.toolBarRightTextMenu).text = "完成"
                findViewById<FrameLayout>(R.id.flHead1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flHead2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llInfo).visibility = View.GONE
                findViewById<TextView>(R.id.tvName).visibility = View.GONE
            }
            else -> {

            }
        }
    }
        /**
         * Only this class changes the mode, so the header and toolbar stay in step with it.
         */
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_person_information
    }

    override fun initView() {
        StatusBarCompat.translucentStatusBar(this, true)
        // A missing INFO_TYPE extra falls back to read-only mode 0.
        mInfoType = intent.extras.getInt(IntentKey.INFO_TYPE, 0)
        supportFragmentManager.beginTransaction().replace(R.id.container, mInfoFragment).commit()
        // The presenter gets the mode after the fragment transaction is committed. Its answers
        // reach showBasicInfo and showDirectorMessage.
        mPresenter?.init(mInfoType)
    }

    override fun bindView() {
        // Completion mode opens the form already editable, without going through the toolbar
        // toggle.
        if (mInfoType == 2) {
            mInfoFragment.isEdit(1)
        }
        findViewById<ImageView>(R.id.toolbar_back_iv).setOnClickListener {
            // Only edit mode asks before leaving. Read-only and completion modes close at once.
            if (mInfoType == 1) {
                mConfirmDialog = DeleteConfirmDialog.build {
                    setContext(this@PersonalInfoActivity)
                    title = "是否保存修改?"
                    positive = "保存"
                    negative = "不保存"
                    setPositiveListener {
                        // These are the same four required-field checks as save. The dialog is
                        // dismissed on each failure, so the user stays on the form to fix it.
                        if (mInfoFragment.view!!.findViewById<EditText>(R.id.et_common_name).text.isEmpty()) {
                            showToast("请输入常用名")
                            mConfirmDialog?.dismiss()
                        } else if (mInfoFragment.view!!.findViewById<TextView>(R.id.tv_sex).text.isEmpty()) {
                            showToast("请选择性别")
                            mConfirmDialog?.dismiss()
                        } else if (mInfoFragment.view!!.findViewById<EditText>(R.id.et_age).text.isEmpty()) {
                            showToast("请输入年龄")
                            mConfirmDialog?.dismiss()
                        } else if (mInfoFragment.view!!.findViewById<TextView>(R.id.tv_address).text.isEmpty()) {
                            showToast("请选择现居地")
                            mConfirmDialog?.dismiss()
                        } else {
                            // save(1) runs its checks again; here they pass, so the upload is
                            // started and the page finishes.
                            save(1)
                            mConfirmDialog?.dismiss()
                            finish()
                        }
                    }
                    // Leaves the page and drops any unsaved edits.
                    setNegativeListener {
                        mConfirmDialog?.dismiss()
                        finish()
                    }
                }
                mConfirmDialog?.show()
            } else {
                finish()
            }
        }

        findViewById<TextView>(R.id.toolBarRightTextMenu).setOnClickListener {
            when (mInfoType) {
                // Read-only to edit. For example, mode 0 → tap → mInfoType = 1, the label switches
                // and the fragment fields unlock.
                0 -> {
                    mInfoType = 1
                    mInfoFragment.isEdit(1)
                }
                1 -> {
                    // Copies the chosen avatar into the small header image before saving.
                    GlideLoader.loadRoundLocal(this, findViewById<ImageView>(R.id.ivSmallAvatar), mAvatarUrl, 160)
                    save(1)
                    // A successful save(1) has reset mInfoType to 0, so the fragment is locked
                    // again. If validation failed, the mode stays 1 and the form stays editable.
                    if (mInfoType == 0) {
                        mInfoFragment.isEdit(0)
                    }
                }
                2 -> {
                    // In completion mode save is called with type 2, so the fragment is not locked
                    // first, though the mode still becomes 0 after the upload call.
                    save(2)
                }
            }
        }
        findViewById<ImageView>(R.id.ivBigAvatar).setOnClickListener {
            selectImage(TYPE_AVATAR)
        }
    }

    override fun onCheckedChanged(button: CompoundButton, check: Boolean) {

    }

    /**
     * Any non-OK result, whatever its request code, closes a progress dialog that may still be
     * showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_AVATAR) {
                // selectImage allows only one image, so the first result entry is the pick.
                mAvatarUrl = PictureSelector.obtainMultipleResult(data)[0].path
                GlideLoader.loadRoundLocal(this, findViewById<ImageView>(R.id.ivBigAvatar), mAvatarUrl, 40)
                GlideLoader.loadLocal(this, findViewById<ImageView>(R.id.bg_crew), mAvatarUrl, 160)
            } else {
                if (requestCode == TYPE_CITY) {
                    mInfoFragment.onActivityResult(requestCode, resultCode, data)
                } else if (requestCode == TYPE_HOME) {
                    mInfoFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog?.dismiss()
            }
        }
    }

    /**
     * Validates the required fields in a fixed order and shows a toast for only the first empty
     * one. When all are filled, it builds the upload. type 1 locks the fragment before uploading;
     * both types end in mode 0.
     */
    internal fun save(type: Int) {
        when {
            mInfoFragment.view!!.findViewById<EditText>(R.id.et_common_name).text.isEmpty() -> showToast("请输入常用名")
            mInfoFragment.view!!.findViewById<TextView>(R.id.tv_sex).text.isEmpty() -> showToast("请选择性别")
            mInfoFragment.view!!.findViewById<EditText>(R.id.et_age).text.isEmpty() -> showToast("请输入年龄")
            mInfoFragment.view!!.findViewById<TextView>(R.id.tv_address).text.isEmpty() -> showToast("请选择现居地")
            else -> {
                val sex: Int
                // Only an exact match with the first sex label gives 0. Any other non-empty text
                // gives 1.
                sex = if (mInfoFragment.view!!.findViewById<TextView>(R.id.tv_sex).text.toString() == "男") {
                    0
                } else {
                    1
                }
                if (type == 1) {
                    mInfoFragment.isEdit(0)
                }
                showProgress()
                // The argument order must match uploadInfo's parameters; type and mAvatarUrl come
                // after the fourteen form values, followed by two nulls.
                mPresenter?.uploadInfo(mInfoFragment.view!!.findViewById<EditText>(R.id.et_name).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_common_name).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_english_name).text.toString(), sex, mInfoFragment.view!!.findViewById<EditText>(R.id.et_age).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_stature).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_weight).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_university).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_subject).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_nation).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_nation_home).text.toString(), mInfoFragment.view!!.findViewById<TextView>(R.id.tv_address).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.et_wechat).text.toString(), mInfoFragment.view!!.findViewById<EditText>(R.id.personAbout).text.toString(), type, mAvatarUrl, null, null)
                // The dialog is dismissed as soon as uploadInfo returns. The success toast arrives
                // later through saveInfo.
                mProgressDialog?.dismiss()
                // Assigning the mode re-runs the observer, so the header and toolbar return to the
                // read-only layout.
                mInfoType = 0
            }
        }

    }

    private fun showProgress() {
        // Each call builds a new dialog and replaces the reference. onBackPressed and
        // onActivityResult only dismiss the latest one.
        mProgressDialog = ProgressDialog.build {
            setContext(this@PersonalInfoActivity)
        }
        mProgressDialog?.show()
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Opens a single-image gallery with no crop or compression. The result comes back in
     * onActivityResult under the given request code.
     */
    private fun selectImage(type: Int) {
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .previewImage(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(false)
                .compress(false)
                .hideBottomControls(false)
                .openClickSound(false)
                .forResult(type)
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        // The activity itself is handed out as the RxLifecycle provider for ActivityEvent.
        return this
    }

    override fun showBasicInfo(model: IdentityInfo) {
        // A null photo URL becomes empty, which keeps mAvatarUrl non-null for later uploads.
        mAvatarUrl = model.photoUrl ?: ""
        GlideLoader.loadRoundLocal(this, findViewById<ImageView>(R.id.ivSmallAvatar), mAvatarUrl, 160)
        GlideLoader.loadCompress(this, findViewById<ImageView>(R.id.bg_crew), mAvatarUrl, 360)
        findViewById<TextView>(R.id.tvName).text = model.nickname
        findViewById<TextView>(R.id.info_credit_point).text = "信用分: ${model.creditScore}"
        if (mInfoType == 2) {
            mInfoFragment.isEdit(1)
        }
        // The identity badge background depends only on whether idCard is null or empty.
        if (TextUtils.isEmpty(model.idCard)) {
            findViewById<TextView>(R.id.tvIsCard).setBackgroundResource(R.drawable.notreal)
        } else {
            findViewById<TextView>(R.id.tvIsCard).setBackgroundResource(R.drawable.real)
        }
    }

    override fun showDirector() {
    }

    override fun showDirectorMessage(model: IdentityInfo) {
        mInfoFragment.showMessage(model)
        // The current mode is passed straight through as the fragment's edit flag, so 0 shows the
        // form read-only and 1 editable.
        mInfoFragment.isEdit(mInfoType)
    }

    override fun showProfessional() {
    }

    override fun showAvoidButton() {
    }

    override fun showProfessionalMessge(model: IdentityInfo) {

    }

    override fun addVideo(model: VideoModel) {

    }

    override fun saveInfo() {
        toast("保存成功")
        // After a save the header name shows the common-name field, not model.nickname.
        findViewById<TextView>(R.id.tvName).text = mInfoFragment.view!!.findViewById<EditText>(R.id.et_common_name).text.toString()
    }

    override fun goMain() {
        // Starts the main screen and removes this page from the back stack.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun addVideo(path: String, frame: String) {

    }

    override fun refreshVideo(model: VideoModel, position: Int) {

    }

    override fun onBackPressed() {
        // A showing progress dialog takes the first back press. It is dismissed and the page stays
        // open.
        if (mProgressDialog != null) {
            if (mProgressDialog?.isShowing!!) {
                mProgressDialog?.dismiss()
                return
            }
        }
        // Same save prompt and checks as the toolbar back icon in bindView.
        if (mInfoType == 1) {
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(this@PersonalInfoActivity)
                title = "是否保存修改?"
                positive = "保存"
                negative = "不保存"
                setPositiveListener {
                    if (mInfoFragment.view!!.findViewById<EditText>(R.id.et_common_name).text.isEmpty()) {
                        showToast("请输入常用名")
                        mConfirmDialog?.dismiss()
                    } else if (mInfoFragment.view!!.findViewById<TextView>(R.id.tv_sex).text.isEmpty()) {
                        showToast("请选择性别")
                        mConfirmDialog?.dismiss()
                    } else if (mInfoFragment.view!!.findViewById<EditText>(R.id.et_age).text.isEmpty()) {
                        showToast("请输入年龄")
                        mConfirmDialog?.dismiss()
                    } else if (mInfoFragment.view!!.findViewById<TextView>(R.id.tv_address).text.isEmpty()) {
                        showToast("请选择现居地")
                        mConfirmDialog?.dismiss()
                    } else {
                        save(1)
                        mConfirmDialog?.dismiss()
                        finish()
                    }
                }
                setNegativeListener {
                    mConfirmDialog?.dismiss()
                    finish()
                }
            }
            mConfirmDialog?.show()
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressPick(event: AddressPickActivity.AddressPickEvent) {
        event.isRefresh
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
