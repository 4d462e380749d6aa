/*
 * Collects a real name, an 18-character ID number and front and back ID card images, or shows them
 * read-only when the IdentityInfo passed in the intent already has an idCard. initView reads the
 * user number and identity id from the USERINFO_SP preferences and picks the mode, and bindView
 * wires the image pickers and the commit button. Picking an image only previews it and records its
 * local path. The commit handler validates the input, and upload() sends each path through its own
 * OssUploader and then calls UserRepository.checkIdCard. On an OK status the updated IdentityInfo
 * goes back to the caller with RESULT_OK.
 */
package cn.valtetor.aikaishi.ui.verified.realname

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.C.Companion.SP_ID_CARD
import cn.valtetor.aikaishi.constant.C.Companion.SP_USERNO
import cn.valtetor.aikaishi.constant.C.Companion.SP_USER_IDENTITY_ID
import cn.valtetor.aikaishi.constant.C.Companion.USERINFO_SP
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.SPUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.prove_realname_layout.*

class RealnameProveActivity : BaseToolbarActivity() {
    // These serve as picker request codes, so onActivityResult tells the two sides apart by them;
    // they must stay distinct.
    private val TYPE_BACK = 1
    private var TYPE_FRONT = 0
    
    // lateinit and set in initView, so it must not be read before initView runs; it is empty when
    // the preference is absent.
    private lateinit var mid: String
    private var mFrontImage: String? = null
    private var mBackImage: String? = null
    // These hold the uploader results for the current commit and are reset to empty after each
    // onSucceed, but not after onFailure.
    private var mFinalFrontImage = ""
    private var mFinalBackImage = ""
    private var mUserNo = 0
    // A non-null idCard here makes the screen read-only and blocks picking; on success its fields
    // are overwritten and it is returned to the caller.
    private var mIdentityInfo: IdentityInfo? = null
    private var mRealName = ""
    private var mIdNum = ""

    private var frontUpload: OssUploader? = null
    private var backUpload: OssUploader? = null

    private lateinit var mSp: SPUtils

    override fun getLayoutId(): Int = R.layout.prove_realname_layout
    override fun initView() {
        showToolbarBack()
        // The !! makes a null instance throw here rather than later.
        mSp = SPUtils.getInstance(this, USERINFO_SP)!!
        mUserNo = mSp.getInt(SP_USERNO)
        mid = mSp.getString(SP_USER_IDENTITY_ID, "")

        frontUpload = OssUploader(this)
        backUpload = OssUploader(this)

        // The intent must carry extras or this throws; a missing parcelable leaves mIdentityInfo
        // null, which selects the editable branch.
        mIdentityInfo = intent.extras!!.getParcelable(IntentKey.IDENTITY_INFO)

        // In read-only mode inputs are disabled, commit and the add prompts are hidden, and a null
        // image URL is loaded as an empty string.
        if(mIdentityInfo?.idCard != null) {
            proIdInfoCommitTv.visibility = View.GONE
            proRealNameEt.setText(mIdentityInfo?.realName)
            proRealNameEt.isEnabled = false
            proIdNumEt.setText(mIdentityInfo?.idCard)
            proIdNumEt.isEnabled = false
            GlideLoader.loadCompress(this, proIdCardForeImg, mIdentityInfo?.idFaceImage?: "", 345)
            GlideLoader.loadCompress(this, proIdCardBackImg, mIdentityInfo?.idNegativeImage?: "", 345)
            proFrontLl.visibility = View.GONE
            proBackLl.visibility = View.GONE
        } else {
            proIdInfoCommitTv.visibility = View.VISIBLE
            proRealNameEt.isEnabled = true
            proIdNumEt.isEnabled = true
            proFrontLl.visibility = View.VISIBLE
            proBackLl.visibility = View.VISIBLE

        }

    }
    override fun bindView() {
        proRealNameEt.onFocusChangeListener = editFocusListener
        proIdNumEt.onFocusChangeListener = editFocusListener

        proIdCardBackImgLayout.setOnClickListener {
            selectImage(TYPE_BACK)
        }

        proIdCardForeImgLayout.setOnClickListener {
            selectImage(TYPE_FRONT)
        }

       // Checks run in order: name, then non-empty ID, then length exactly 18. For example, a
       // 17-character ID shows a prompt and nothing uploads.
       proIdInfoCommitTv.setOnClickListener {
            if(proRealNameEt.text.isEmpty()) {
                showToast("请输入姓名")
            } else {
                mRealName = proRealNameEt.text.toString()
                if(proIdNumEt.text.isEmpty()) {
                    showToast("请输入证件")
                } else if(proIdNumEt.text.length != 18) {
                    showToast("请输入正确的证件号")
                } else {
                    mIdNum = proIdNumEt.text.toString()
                    upload()
                }
            }

        }
    }

    // mFrontImage and mBackImage hold the picked file paths, or null if no image was chosen for
    // that side; their uploaded URLs go with the check.
    private fun upload() {
        // These values are re-read from the fields, so they match what the user sees at commit
        // time.
        val idCard = proIdNumEt.text.toString()
        val  realName = proRealNameEt.text.toString()
        // The strings returned by each uploader are stored and passed to checkIdCard as the two
        // image arguments.
        mFinalFrontImage = frontUpload!!.uploadLocalAvatar(mUserNo, mFrontImage)
        mFinalBackImage = backUpload!!.uploadLocalAvatar(mUserNo, mBackImage)
        // The disposable goes into the base list, so the call is tied to that list's disposal.
        mDisposableList.add(UserRepository.checkIdCard(idCard, mid, null,realName,
            mFinalFrontImage, mFinalBackImage, mUserNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // Only RESPONSE_OK counts as success; any other status shows real_name_prove_fail
                // and keeps the screen open.
                if (model.status == StateValue.RESPONSE_OK) {
                    showToast("上传成功")
                    mIdentityInfo?.idCard = idCard
                    mIdentityInfo?.idFaceImage = mFinalFrontImage
                    mIdentityInfo?.idNegativeImage = mFinalBackImage
                    mIdentityInfo?.realName = realName
                    // Only the ID number is written to preferences.
                    mSp.put(SP_ID_CARD, idCard)
                    val intent = Intent()
                    val b = Bundle()  //创建Bundle
                    b.putParcelable(IntentKey.IDENTITY_INFO, mIdentityInfo)
                    intent.putExtras(b)    //将Bundle添加到intent
                    // The caller reads the updated info under IntentKey.IDENTITY_INFO.
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    val message = getString(R.string.real_name_prove_fail)
                    showToast(message)
                }
                // This runs after both branches, including after finish().
                mFinalFrontImage = ""
                mFinalBackImage = ""
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        }))
    }

    private fun selectImage(type: Int) {
        // The gallery opens only in editable mode, for a single PNG image with no crop or
        // compression, and uses type as the request code.
        if(mIdentityInfo?.idCard == null) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)
                .imageSpanCount(4)
                .previewImage(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(false)
                .hideBottomControls(false)
                .openClickSound(false)
                .forResult(type)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and unknown request codes change nothing.
        if(resultCode == RESULT_OK) {
            if(requestCode == TYPE_FRONT) {
                val localMedia = PictureSelector.obtainMultipleResult(data)
                uploadImage(localMedia, true)
            } else if(requestCode == TYPE_BACK) {
                val localMedia = PictureSelector.obtainMultipleResult(data)
                uploadImage(localMedia, false)
            }
        }
    }

    // Only the first item is used, since maxSelectNum is 1. The preview loads at 360, the add
    // prompt hides, and the path waits until commit to be uploaded.
    private fun uploadImage(model: List<LocalMedia>, isFront: Boolean) {
        val filePath = model[0].path
        val img = if(isFront) proIdCardForeImg else proIdCardBackImg
        GlideLoader.loadLocal(this, img, filePath, 360)
        val tvAdd = if(isFront) proFrontLl else proBackLl
        if(tvAdd.visibility == View.VISIBLE) {
            tvAdd.visibility = View.GONE
        }
        if(isFront) {
            mFrontImage = filePath
        } else {
            mBackImage = filePath
        }
    }
}
