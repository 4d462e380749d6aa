/*
 * Lets a professional actor attach proof images and videos and then submit their profile with
 * them. Each file is chosen in a picker and uploaded at once; the upload callback adds the result
 * to the image or video adapter and closes the progress dialog. On commit, setUploadPath rebuilds
 * the URL fields of proBean from both adapters. The fields are then checked, and the whole bean is
 * sent with saveProfessionalActorInfo. proBean has to come in through the intent before commit,
 * because every step of commit reads it.
 */
package cn.valtetor.aikaishi.ui.verified.pro

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.callback.OnProveUploadCallback
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.http.oss.OssUploadListener
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.verified.ProveModel
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.VideoUtils
import cn.valtetor.aikaishi.widget.ProgressDialog
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import kotlinx.android.synthetic.main.pro_actor_upload_layout.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 专业演员 -- 上传材料
 */
class ProActorUploadActivity : BaseActivity(){

    private lateinit var mImageAdapter:ProveAdapter     //图片的适配器
    private lateinit var mVideoAdapter:ProveAdapter     //视频的适配器
    /**
     * Preference store for user info. It is read once in initView to get the user number.
     */
    private var sp: SPUtils? = null
    /**
     * Stays 0 when no user number is stored, and uploadVideo does nothing in that case.
     */
    private var userNo = 0
    /**
     * Handed to both pickers as the pre-checked list.
     */
    var albumFiles = ArrayList<AlbumFile>()
    /**
     * Replaced with a new dialog on each pick. Cancel, a wrong request code or an upload callback
     * closes it.
     */
    private var mProgressDialog:ProgressDialog? = null
    /**
     * Filled from the intent. setUploadPath overwrites its image_url and vod_url on every commit.
     */
    private lateinit var proBean:ProActorProveBean

    override fun getLayoutId(): Int {
        return R.layout.pro_actor_upload_layout
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun initView() {
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)
        getBackUpView()!!.setOnClickListener { finish() }

        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        // Defaults to 0 when no user number is stored.
        userNo = sp!!.getInt(C.SP_USERNO, 0)

        rvImageList.layoutManager = LinearLayoutManager(this)
        mImageAdapter = ProveAdapter(this)
        rvImageList.adapter = mImageAdapter

        rvVideoList.layoutManager = LinearLayoutManager(this)
        mVideoAdapter = ProveAdapter(this)
        rvVideoList.adapter = mVideoAdapter

        // The cast runs only when the extra is present.
        if(intent.getSerializableExtra(IntentKey.PROACTOR_PROBEAN) != null){
            proBean = intent.getSerializableExtra(IntentKey.PROACTOR_PROBEAN) as ProActorProveBean
            Log.i("---proBean--",proBean.toString())
        }

        proActorUploadCommitTv.setOnClickListener {
            // Must run first, because the two checks below read the fields it has just written.
            setUploadPath()
            if(TextUtils.isEmpty(proBean.image_url)){
                showToast("请选择图片")
            }else if(proBean.vod_url == "[]"){
                showToast("请选择视频")
            }else{
            // The profile fields go in one positional call with userNo. On failure only the
            // message is shown, and the screen stays open.
            val d = UserRepository.saveProfessionalActorInfo(proBean.college,proBean.height,proBean.hobby,proBean.identity_id,proBean.image_url,proBean.label_id,proBean.language,proBean.live_place,proBean.nation,proBean.native_place,proBean.nickname,proBean.sex,proBean.specialty,userNo,proBean.vod_url,proBean.weight,proBean.work_unit,object : Callback<ResponseModel>{
                override fun onSucceed(model: ResponseModel) {
                    showToast("保存成功")
                    // Lets any EventBus subscriber react before this screen opens MainActivity and
                    // finishes.
                    EventBus.getDefault().post(ProActorFinishEvent(true))
                    startIntent(MainActivity::class.java)
                    finish()
                }

                override fun onFailure(message: String) {
                    showToast(message)
                }

            })
            // Keeps the request handle in the base class list.
            mDisposableList.add(d)
          }
        }
    }

    override fun bindView() {
        uploadImgLayout.setOnClickListener {
            // A size above 4 means five images are already there. With 4 images the picker still
            // opens and a fifth can be added.
            if (mImageAdapter.getSize() > 4) {
                showToast("最多可上传5张图片")
            } else {
                // The dialog is shown before the picker opens, so every way out of the picker has
                // to dismiss it.
                showProgress()
                Album.image(this)
                        .multipleChoice()
                        .columnCount(3)
                        .requestCode(110)
                        .selectCount(1)
                        .checkedList(albumFiles)
                        .camera(true)
                        .onResult(object : Action<ArrayList<AlbumFile>> {
                            override fun onAction(requestCode: Int, result: ArrayList<AlbumFile>) {
                                // selectCount(1) allows one file per pick, so only result[0] is
                                // uploaded.
                                if (requestCode == 110) {
                                    uploadPost(result[0].path)
                                } else {
                                    mProgressDialog?.dismiss()
                                }
                            }
                        })
                        .onCancel(object : Action<String> {
                            override fun onAction(requestCode: Int, result: String) {
                                mProgressDialog?.dismiss()
                            }
                        })
                        .start()
            }
        }

        uploadVideoLayout.setOnClickListener {
            // Same limit as images: at most five videos.
            if (mVideoAdapter.getSize() > 4) {
                showToast("最多可上传5个视频")
            } else {
                showProgress()
                Album.video(this)
                        .multipleChoice()
                        .columnCount(3)
                        .requestCode(120)
                        .selectCount(1)
                        .checkedList(albumFiles)
                        .camera(true)
                        .onResult(object : Action<ArrayList<AlbumFile>> {
                            override fun onAction(requestCode: Int, result: ArrayList<AlbumFile>) {
                                // Request code 120 marks the video picker, and its single result
                                // goes to uploadVideo.
                                if (requestCode == 120) {
                                    uploadVideo(result[0].path)
                                } else {
                                    mProgressDialog?.dismiss()
                                }
                            }
                        })
                        .onCancel(object : Action<String> {
                            override fun onAction(requestCode: Int, result: String) {
                                mProgressDialog?.dismiss()
                            }
                        })
                        .start()
            }
        }

    }


    /**
     * Joins each image's ossFrame with commas, for example "a,b" for two images. Each video
     * becomes a JSON object holding its id and cover URL, for example [{id, cover}]. Both strings
     * replace the earlier values, so removed items do not stay behind.
     */
    fun setUploadPath(){
        //每次提交都需要重新拼接图片的URL，所以要把之前的路径给覆盖掉
        var imgBuffer = StringBuffer()
        for (i in 0 until mImageAdapter.getSize()) {
            if (i != 0) {
                imgBuffer.append(",")
            }
            imgBuffer.append(mImageAdapter.getDataInPosition(i).ossFrame)
        }
        var imgUrls = imgBuffer.toString()
        proBean!!.image_url = imgUrls
        //每次提交都需要重新拼接视频的URL，所以要把之前的路径给覆盖掉
        var jsonVArr = JSONArray()
        // One object per video, in adapter order.
        for (m in mVideoAdapter.getData()) {
            val jo = JSONObject()
            jo.put(JsonKey.VIDEO_ID, m.videoId)
            jo.put(JsonKey.COVER_URL, m.ossFrame)
            jsonVArr.put(jo)
        }
        var videoUrls = jsonVArr.toString()
        proBean!!.vod_url = videoUrls
    }



    private fun uploadVideo(path: String?) {
        // Closes the dialog and returns when there is no user or no path, so the !! below only
        // ever sees a non-empty path.
        if (userNo == 0 || TextUtils.isEmpty(path)) {
            mProgressDialog?.dismiss()
            return
        }

        VideoUtils.uploadProveVideo(this, path!!, userNo, object : OnProveUploadCallback {
            override fun uploadSuccess(model: ProveModel) {
                // The adapter change and the dialog dismissal are posted to the UI thread.
                runOnUiThread {
                    mVideoAdapter.addData(model)
                    //隐藏弹窗
                    mProgressDialog?.dismiss()
                }
            }

            // On failure nothing is added, so the video count and vod_url stay as they were.
            override fun uploadFailure() {
                runOnUiThread {
                    showToast("上传失败")
                    mProgressDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Builds a new dialog on each call, and the field keeps only the newest one.
     */
    private fun showProgress() {
        mProgressDialog = ProgressDialog.build {
            setContext(this@ProActorUploadActivity)
        }
        mProgressDialog?.show()
    }

    /**
     * Uploads the image, and only after success is it added to the adapter.
     */
    private fun uploadPost(path: String?) {
        val ossUploader = OssUploader(this)
        ossUploader.uploadImage(userNo, path, object : OssUploadListener {
            override fun onSuccess(fileurl: String?) {
                runOnUiThread {
                    // The video id is null for images. A null returned URL is stored as an empty
                    // string.
                    mImageAdapter.addData(ProveModel(null, path!!, fileurl?:""))
                    //隐藏弹窗
                    mProgressDialog?.dismiss()
                }
            }
            // On failure nothing is added to the image list.
            override fun onFail(e: String?) {
                runOnUiThread {
                    showToast("上传图片失败")
                    mProgressDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Posted after a successful save, with isfinish defaulting to true.
     */
    data class ProActorFinishEvent(val isfinish:Boolean = true)


}
