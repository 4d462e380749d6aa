/*
 * Shows a user's profile and lets it be edited, in one of three modes held in mInfoType, where
 * each assignment rewires the toolbar label, field enablement and add buttons. initView reads the
 * mode from the intent, sets up horizontal photo and video lists, and passes the mode to the
 * presenter; results come back through the InfoContract.View callbacks, which fill the form or
 * swap a director or professional fragment into info_container. Photos, the avatar and videos come
 * from PictureSelector, and onActivityResult routes each result by its request code. Picked videos
 * go to the presenter for a first frame and return through refreshVideo or uploadVideoFailed, and
 * save checks the required fields before calling uploadInfo. Address picks arrive as EventBus
 * events, so registration in initView is paired with unregistration in onDestroy.
 */
package cn.valtetor.aikaishi.ui.user.edit

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.main.address.AddressPickActivity
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.ui.user.edit.director.DirectorInfoFragment
import cn.valtetor.aikaishi.ui.user.edit.professinal.ProfessionalInfoFragment
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.ui.user.player.VodPlayerActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.ProgressDialog

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.lib.WheelView
import com.bigkoo.pickerview.listener.CustomListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

/**
 * Acts as the InfoContract view for InfoPresenter and also serves as its own Rx lifecycle provider
 * through getProvide.
 */
class PersonalInformationActivity : BaseMvpActivity<InfoContract.View, InfoPresenter>(), InfoContract.View {
    private lateinit var mPhotoAdapter: ActorImageAdapter
    private lateinit var mVideoAdapter: ActorVideoAdapter

    /**
     * These three values are the request codes for PictureSelector and are matched in
     * onActivityResult, so they must stay distinct: 0 adds a photo, 1 adds a video and 2 replaces
     * the avatar.
     */
    private var TYPE_IMAGE = 0
    private val TYPE_VIDEO = 1
    private val TYPE_AVATAR = 2
    /**
     * Assigned only in the ll_sex click handler, so it exists only after the sex picker has been
     * opened once; a new picker is built on every tap.
     */
    lateinit var sexOptions: OptionsPickerView<Any>

    /**
     * Set by showBasicInfo; until then save sends a null realName and empty strings for the other
     * carried-over fields.
     */
    private var mIdentityInfo: IdentityInfo? = null


    private lateinit var mPhotoManager: LinearLayoutManager
    private lateinit var mVideoManager: LinearLayoutManager

    private lateinit var mDirectorFragment: DirectorInfoFragment
    private lateinit var mProfessionalFragment: ProfessionalInfoFragment

    var mConfirmDialog: DeleteConfirmDialog? = null

    /**
     * -1 means no sex chosen, and save refuses to upload while it is -1; otherwise it is an index
     * into CommonList.sSexList, from the picker or from model.sex.
     */
    var mSexType: Int = -1

    /**
     * Holds either the loaded model.photoUrl or the local path of a newly picked avatar, and is
     * sent unchanged to uploadInfo.
     */
    private var mAvatarUrl: String = ""

    /**
     * 0、详情页，隐藏所有编辑按钮
     * 1、编辑页
     * 2、完成
     */
    internal var mInfoType: Int by Delegates.observable(-1
    ) { _, _, newValue ->
        when (newValue) {
            // Detail mode disables every input and uses INVISIBLE rather than GONE for the add
            // buttons and tv1..tv5, so the layout keeps their space; findViewById here needs the
            // layout in place, and the first assignment happens in initView.
            0 -> { //详情
                findViewById<TextView>(R.id.toolbar_right_tv).text = "编辑"
                findViewById<LinearLayout>(R.id.ll_nickname).visibility = View.VISIBLE
                findViewById<View>(R.id.nickname_interval).visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_nickname).isEnabled = false
                findViewById<EditText>(R.id.et_english_name).isEnabled = false
                findViewById<ImageView>(R.id.sex_arrow).visibility = View.GONE
                findViewById<EditText>(R.id.et_weight).isEnabled = false
                findViewById<EditText>(R.id.et_stature).isEnabled = false
                findViewById<TextView>(R.id.tv_address).isEnabled = false
                findViewById<EditText>(R.id.et_age).isEnabled = false
                findViewById<TextView>(R.id.tv_video_add).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_photo_add).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv5).visibility = View.INVISIBLE

            }
            // Edit mode reverses each change that mode 0 makes, including re-enabling et_age and
            // showing tv1..tv5 again.
            1 -> { //编辑
                findViewById<TextView>(R.id.toolbar_right_tv).text = "保存"
                findViewById<LinearLayout>(R.id.ll_nickname).visibility = View.VISIBLE
                findViewById<View>(R.id.nickname_interval).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.sex_arrow).visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_nickname).isEnabled = true
                findViewById<EditText>(R.id.et_english_name).isEnabled = true
                findViewById<EditText>(R.id.et_weight).isEnabled = true
                findViewById<EditText>(R.id.et_stature).isEnabled = true
                findViewById<EditText>(R.id.et_stature).isEnabled = true
                findViewById<TextView>(R.id.tv_address).isEnabled = true
                findViewById<EditText>(R.id.et_age).isEnabled = true
                findViewById<TextView>(R.id.tv_video_add).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_photo_add).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv5).visibility = View.VISIBLE
            }
            // Completion mode enables the same inputs as mode 1 except et_age, and leaves tv1..tv5
            // in whatever state they already have.
            2 -> {
                findViewById<TextView>(R.id.toolbar_right_tv).text = "完成"
                findViewById<LinearLayout>(R.id.ll_nickname).visibility = View.VISIBLE
                findViewById<View>(R.id.nickname_interval).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.sex_arrow).visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_nickname).isEnabled = true
                findViewById<EditText>(R.id.et_english_name).isEnabled = true
                findViewById<EditText>(R.id.et_weight).isEnabled = true
                findViewById<EditText>(R.id.et_stature).isEnabled = true
                findViewById<EditText>(R.id.et_stature).isEnabled = true
                findViewById<TextView>(R.id.tv_address).isEnabled = true
                findViewById<TextView>(R.id.tv_video_add).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_photo_add).visibility = View.VISIBLE
            }
            else -> { }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_actor_information
    }

    override fun initView() {
        showToolbarBack()
        // Needed for onAddressPick to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        GlideLoader.load(this, findViewById(R.id.toolbar_back_iv), R.drawable.backup_white_bg)

        // A missing INFO_TYPE key falls back to 0, which opens the read-only detail mode.
        mInfoType = intent.extras.getInt(IntentKey.INFO_TYPE, 0)

        mPhotoManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mVideoManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = mPhotoManager
        findViewById<RecyclerView>(R.id.rv_video).layoutManager = mVideoManager


        // The adapters start editable in modes 1 and 2; later mode switches change this through
        // editPage.
        findViewById<RecyclerView>(R.id.rv_photo).adapter = ActorImageAdapter(this, mInfoType != 0)
        findViewById<RecyclerView>(R.id.rv_video).adapter = ActorVideoAdapter(this, mInfoType != 0)

        // The adapters are read back from the RecyclerViews, so the fields and the lists share the
        // same instances.
        mPhotoAdapter = findViewById<RecyclerView>(R.id.rv_photo).adapter as ActorImageAdapter
        mVideoAdapter = findViewById<RecyclerView>(R.id.rv_video).adapter as ActorVideoAdapter

        // The presenter gets the starting mode, and the view callbacks below are the path its
        // results take back.
        mPresenter?.init(mInfoType)
    }

    override fun bindView() {
        //输入框焦点
        setEditFocusListener(*arrayOf<EditText>(findViewById(R.id.et_nickname),
                findViewById(R.id.et_english_name), findViewById(R.id.et_stature), findViewById(R.id.et_weight)))

        //选择地址
        findViewById<TextView>(R.id.tv_address).setOnClickListener {
            // The picked address does not come back through onActivityResult; AddressPickActivity
            // reports it as an EventBus event handled in onAddressPick.
            val intent = Intent(this, AddressPickActivity::class.java)
            startActivity(intent)
        }

        //添加视频
        findViewById<TextView>(R.id.tv_video_add).setOnClickListener {
            // This allows at most 5 videos. The progress dialog is shown when the picker opens and is
            // closed later in onActivityResult or refreshVideo.
            if (mVideoAdapter.getSize() < 5) {
                selectVideo()
                showProgress()
            } else {
                showToast("最多可添加5个视频")
            }
        }

        //添加照片
        findViewById<TextView>(R.id.tv_photo_add).setOnClickListener {
            // Photos are capped at 5 before the picker opens, and unlike videos no progress dialog
            // is shown.
            if (mPhotoAdapter.getSize() < 5) {
                selectImage(TYPE_IMAGE)
            } else {
                showToast("最多可添加5张图片")
            }
        }

        //头像
        findViewById<ImageView>(R.id.ivLeaderAvatar).setOnClickListener {
            // The avatar can only be changed in modes 1 and 2.
            if (mInfoType != 0) {
                selectImage(TYPE_AVATAR)
            }
        }

        //选择性别
        findViewById<LinearLayout>(R.id.ll_sex).setOnClickListener {
            if (mInfoType != 0) {
                // The picker is rebuilt on every tap; options1 is the chosen row, which is stored
                // as mSexType and used to look up the label in sSexList.
                sexOptions = OptionsPickerView.Builder(this,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                                mSexType = options1
                                findViewById<TextView>(R.id.tv_sex).text = CommonList.sSexList[options1]
                            }
                        })
                        .setLayoutRes(R.layout.dialog_wheel_single, object : CustomListener {
                            override fun customLayout(v: View) {
                                val tvTitle = v.findViewById<TextView>(R.id.wheel_title_tv)
                                val ivSave = v.findViewById<ImageView>(R.id.wheel_save_iv)
                                tvTitle.text = "选择性别"
                                ivSave.setOnClickListener {
                                    // The custom layout replaces the picker's own buttons, so the
                                    // save icon must call returnData to fire onOptionsSelect
                                    // before it dismisses the picker.
                                    sexOptions.returnData()
                                    sexOptions.dismiss()
                                }
                            }
                        })
                        .setDividerColor(ContextCompat.getColor(this, R.color.white_color))
                        .setLineSpacingMultiplier(1.8f)
                        .setContentTextSize(20)
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.text_primary))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                        .setDividerType(WheelView.DividerType.FILL)
                        .build<Any>()
                sexOptions.setPicker(CommonList.sSexList)
                sexOptions.show()
            }
        }

        // The toolbar button acts on the current mode: 0 switches to editing, 1 validates and
        // saves and, once the save passes, turns off adapter editing, and 2 validates and saves.
        findViewById<TextView>(R.id.toolbar_right_tv).setOnClickListener {
            when (mInfoType) {
                0 -> { //编辑
                    mInfoType = 1
                    mPhotoAdapter.editPage(true)
                    mVideoAdapter.editPage(true)
                }
                1 -> { //保存
                    save(1)
                    // mInfoType is only 0 here if save passed every check, because a failed check
                    // leaves the mode at 1.
                    if(mInfoType == 0) {
                        mPhotoAdapter.editPage(false)
                        mVideoAdapter.editPage(false)
                    }
                }
                2 -> { //完成
                    save(2)
                }
            }
        }

        // Photo taps open the viewer in any mode, passing a copy of the path list and the tapped
        // position.
        mPhotoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle()
                val list = ArrayList<String>()
                // The copy is needed because putStringArrayList takes an ArrayList, while getData
                // is only iterated here.
                for (s in mPhotoAdapter.getData()) {
                    list.add(s)
                }
                b.putStringArrayList(IntentKey.CREW_IMAGE, list)
                b.putInt(IntentKey.IMAGE_POSITION, position)

                val intent = Intent(applicationContext, ImageViewerActivity::class.java)
                intent.putExtras(b)
                startActivity(intent)
            }
        })

        mVideoAdapter.addItemClickListener(object: BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                // Videos play only in detail mode, and the item must be Parcelable to go into the
                // bundle for VodPlayerActivity.
                if (mInfoType == 0) {
                    val b = Bundle()
                    b.putParcelable(IntentKey.VIDEO_MODE, mVideoAdapter.getDataInPosition(position) as Parcelable)
                    enterNext(VodPlayerActivity::class.java, b)
                }
            }

        })
    }

    /**
     * Only mode 1 asks before leaving; modes 0 and 2 finish at once.
     */
    override fun onBack() {
        if(mInfoType == 1) {
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(this@PersonalInformationActivity)
                setTitle("是否保存修改?")
                setPositive("保存")
                setNegative("不保存")
                setPositiveListener(View.OnClickListener {
                    // The activity finishes right after save returns, whatever the checks decided.
                    save(1)

                    mConfirmDialog?.dismiss()
                    finish()
                })
                setNegativeListener(View.OnClickListener {
                    mConfirmDialog?.dismiss()
                    finish()
                })
            }
            mConfirmDialog?.show()
        } else {
            finish()
        }
    }

    /**
     * Single selection with a maximum of 1 means the result holds one item, and TYPE_VIDEO routes
     * it to the first-frame step in onActivityResult.
     */
    private fun selectVideo() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)//最大1张
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览视频
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .openClickSound(false)// 是否开启点击声音
                .forResult(TYPE_VIDEO)
    }

    /**
     * The type doubles as the request code, so TYPE_IMAGE sends the result to the photo list and
     * TYPE_AVATAR sends it to the avatar.
     */
    private fun selectImage(type: Int) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)//最大1张
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .openClickSound(false)// 是否开启点击声音
                .forResult(type)
    }

    /**
     * The checks run in order (nickname, sex, height, weight, age), and the first one that fails
     * shows a toast and stops; for example, a filled nickname with mSexType -1 stops at the sex
     * toast, with no upload and the mode unchanged. The English name and address may be empty.
     */
    internal fun save(type: Int) {
        if (findViewById<EditText>(R.id.et_nickname).text.isEmpty()) {
            showToast("请输入昵称")
        } else if(mSexType == -1) {
            showToast("请选择性别")
        }else if(findViewById<EditText>(R.id.et_stature).text.isEmpty()) {
            showToast("请输入身高")
        }else if (findViewById<EditText>(R.id.et_weight).text.isEmpty()) {
            showToast("请输入体重")
        } else if(findViewById<EditText>(R.id.et_age).text.isEmpty()) {
            showToast("请输入年龄")
        } else {
            showProgress()
            // The fields this form does not show keep the loaded profile's values.
            mPresenter?.uploadInfo(mIdentityInfo?.realName, findViewById<EditText>(R.id.et_nickname).text.toString(), findViewById<EditText>(R.id.et_english_name).text.toString(), mSexType, findViewById<EditText>(R.id.et_age).text.toString(), findViewById<EditText>(R.id.et_stature).text.toString(), findViewById<EditText>(R.id.et_weight).text.toString(), mIdentityInfo?.college ?: "", mIdentityInfo?.profession ?: "", mIdentityInfo?.nation ?: "", mIdentityInfo?.nativePlace ?: "", findViewById<TextView>(R.id.tv_address).text.toString(), mIdentityInfo?.wechart ?: "", mIdentityInfo?.works ?: "", type, mAvatarUrl, mPhotoAdapter.getData(), mVideoAdapter.getData())
            // The dialog is closed as soon as uploadInfo returns, and setting mode 0 runs the
            // observer, which switches the screen back to read-only.
            mProgressDialog?.dismiss()
            mInfoType = 0
        }
    }

    /**
     * Replaced on every showProgress call; it is dismissed by a cancelled pick, by refreshVideo,
     * by uploadVideoFailed, by save and by a back press.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK, such as a cancelled picker, closes the dialog that was
        // opened when the video picker was started.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_IMAGE) {
                // Index 0 is the only entry, because the pickers allow one selection.
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                mPhotoAdapter.addData(localMedia.path)
            } else if (requestCode == TYPE_AVATAR) {
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                mAvatarUrl = localMedia.path
                // A local file path is loaded with a corner value of 40, and the new path is only
                // uploaded later, by save.
                GlideLoader.loadRoundLocal(this, findViewById(R.id.ivLeaderAvatar), mAvatarUrl, 40)
            } else if (requestCode == TYPE_VIDEO) {
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                val videoPath = localMedia.path
                // The current size is the index the new video will take; for example, with 2
                // videos the presenter is given position 2, and refreshVideo or uploadVideoFailed
                // later use that same position.
                mPresenter?.getFirstFrame(videoPath, mVideoAdapter.getSize())
            }
        } else {
            mProgressDialog?.dismiss()
        }
    }


    private fun showProgress() {
        // Touching outside cannot close the dialog, but a back press can, through onBackPressed.
        mProgressDialog = ProgressDialog.build { setContext(this@PersonalInformationActivity) }
        mProgressDialog?.show()
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Returning the activity lets the presenter tie its streams to ActivityEvent.
     */
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this;
    }

    /**
     * Fills both the editable form and the header; model.sex is used as an index into sSexList, so
     * it must be inside that list's range.
     */
    override fun showBasicInfo(model: IdentityInfo) {
        mIdentityInfo = model
        mAvatarUrl = model.photoUrl ?: ""
        findViewById<EditText>(R.id.et_nickname).setText(model.nickname)
        findViewById<EditText>(R.id.et_english_name).setText(model.englishName ?: "")
        findViewById<TextView>(R.id.tv_sex).text = CommonList.sSexList[model.sex]
        mSexType = model.sex
        findViewById<EditText>(R.id.et_stature).setText(model.height ?: "")
        findViewById<EditText>(R.id.et_weight).setText(model.weight ?: "")
        findViewById<TextView>(R.id.tv_address).text = model.livePlace ?: ""
        // A null age is shown as "0", which passes the empty-field check in save.
        findViewById<EditText>(R.id.et_age).setText((model.age ?: 0).toString())
        GlideLoader.loadAvatar(this, findViewById(R.id.ivLeaderAvatar), model.photoUrl ?: "")

        findViewById<TextView>(R.id.info_nickname).text = model.nickname ?: ""
        findViewById<TextView>(R.id.info_credit_point).text = "信用分: ${model.creditScore}"
        // A null idCard hides the authenticated badge, and only type 3 shows the verify icon.
        findViewById<ImageView>(R.id.info_authenticated).visibility = if (model.idCard == null) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.info_verify).visibility = if (model.type == 3) View.VISIBLE else View.GONE

        (0 until model.scoreValue).asSequence().filter { model.scoreValue <= 5 }.forEach { findViewById<LinearLayout>(R.id.inf_star).getChildAt(it).isSelected = true }

        Logger.i("imageUrl:" + model.imageUrl)
        // imageUrl is a comma-separated list, and each non-empty piece becomes one photo item.
        val img = model.imageUrl?.split(",")?.filter { it.isNotEmpty() }
        img?.forEach { mPhotoAdapter.addData(it) }

        // vodUrl is read as a JSON array of VideoModel, and the whole list is handed to the
        // adapter in one call.
        val videoList = Gson().fromJson<List<VideoModel>>(model.vodUrl, object: TypeToken<List<VideoModel>>() {}.type)
        mVideoAdapter.addData(videoList)
    }

    /**
     * 导演
     */
    override fun showDirector() {
        // Director profiles hide the photo and video block and put DirectorInfoFragment into
        // info_container, replacing any fragment already there.
        findViewById<LinearLayout>(R.id.photo_info).visibility = View.GONE
        mDirectorFragment = DirectorInfoFragment()
        supportFragmentManager.beginTransaction().replace(R.id.info_container, mDirectorFragment).commit()
    }

    /**
     * 导演信息
     */
    override fun showDirectorMessage(model: IdentityInfo) {
    }

    /**
     * 专业人士
     */
    override fun showProfessional() {
        // Unlike the director case, the photo block stays visible.
        mProfessionalFragment = ProfessionalInfoFragment()
        supportFragmentManager.beginTransaction().replace(R.id.info_container, mProfessionalFragment).commit()
    }

    override fun showProfessionalMessge(model: IdentityInfo) {
        // Relies on showProfessional having run first, because mProfessionalFragment is lateinit.
        mProfessionalFragment.showBasicInfo(model)
    }

    override fun addVideo(model: VideoModel) {
        // Adds a model already built by the presenter.
        mVideoAdapter.addData(model)
    }

    override fun saveInfo() {
        toast("保存成功")
    }

    /**
     * Opens MainActivity and finishes this screen, so back does not return here.
     */
    override fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun addVideo(path: String, frame: String) {
        // Builds the list item from the video path and its first-frame image, leaving the first
        // constructor argument null.
        mVideoAdapter.addData(VideoModel(null, frame, path))
    }

    override fun refreshVideo(model: VideoModel, position: Int) {
        // Replaces the item at the position given by the presenter and ends the progress that
        // started when the video picker opened.
        mVideoAdapter.resetData(model, position)
        mProgressDialog?.dismiss()
    }

    override fun uploadVideoFailed(position: Int) {
        // A failed upload removes the item at the reported position and closes the progress
        // dialog.
        mVideoAdapter.removeData(position)
        mProgressDialog?.dismiss()
    }

    override fun onBackPressed() {
        // While the dialog is showing, back only closes the dialog and the screen stays open.
        if (mProgressDialog != null && (mProgressDialog as ProgressDialog).isShowing) {
            mProgressDialog!!.dismiss()
            return
        }
        super.onBackPressed()
    }

    /**
     *  选择地址后更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressPick(event: AddressPickActivity.AddressPickEvent) {
        // Events with isRefresh false are ignored; ThreadMode.MAIN delivers on the main thread, so
        // the TextView can be updated directly.
        if(event.isRefresh) {
            val tvAddress = findViewById<TextView>(R.id.tv_address)
            tvAddress.text = event.city
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity gets no further
        // address events.
        EventBus.getDefault().unregister(this)
    }

    override fun showAvoidButton() {

    }

}
