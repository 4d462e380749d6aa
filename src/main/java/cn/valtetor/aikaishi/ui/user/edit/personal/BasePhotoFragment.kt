/*
 * Shows a user's photos and videos in two horizontal lists, loads the existing ones from the
 * identity-info request, and lets the user add up to five of each. A picked image's local path
 * goes straight into the photo list. A picked video is handled in stages: its first frame is saved
 * as a PNG on external storage, a placeholder entry is added, and the video is uploaded; the entry
 * is then replaced or removed when the upload reports back. The request code given to the picker
 * is what onActivityResult uses to route each result, and isEdit switches both the add buttons and
 * the adapters' edit mode.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.http.vod.VodUpload
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.ui.user.edit.ActorImageAdapter
import cn.valtetor.aikaishi.ui.user.edit.ActorVideoAdapter
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.ui.user.player.VodPlayerActivity
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.ProgressDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_base_photo.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class BasePhotoFragment : BaseFragment() {

    /**
     * Request code for video picks; it must differ from TYPE_IMAGE because onActivityResult tells
     * the two results apart only by this code.
     */
    private val TYPE_VIDEO = 1

    /**
     * Request code for image picks, passed through selectImage and compared in onActivityResult.
     */
    private var TYPE_IMAGE = 0

    private lateinit var mPhotoManager: LinearLayoutManager

    private lateinit var mVideoManager: LinearLayoutManager

    private lateinit var mSp: SPUtils

    lateinit var mPhotoAdapter: ActorImageAdapter

    lateinit var mVideoAdapter: ActorVideoAdapter

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Stays -1 until initView reads the stored user number; both the identity request and the
     * video upload send it.
     */
    private var mUserNo: Int = -1

    override fun getLayout(): Int {
        return R.layout.fragment_base_photo
    }

    override fun initView() {
        mPhotoManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mVideoManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_photo.layoutManager = mPhotoManager
        rv_video.layoutManager = mVideoManager
        rv_photo.adapter = ActorImageAdapter(activity)
        rv_video.adapter = ActorVideoAdapter(activity)
        // Reading the adapters back from the lists ties these fields to the exact instances being
        // displayed.
        mPhotoAdapter = rv_photo.adapter as ActorImageAdapter
        mVideoAdapter = rv_video.adapter as ActorVideoAdapter
        // The !! throws here if SPUtils returns null, before any listener is attached.
        mSp = SPUtils.getInstance(activity, C.USERINFO_SP)!!
        // Must be read before initData runs at the end of initView, since the request sends this
        // number.
        mUserNo = mSp.getInt(C.SP_USERNO)
        mPhotoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle()
                val list = ArrayList<String>()
                // The viewer receives a copy of all photo paths as an ArrayList, which
                // putStringArrayList requires, and opens at the tapped position.
                for (item in mPhotoAdapter.data) {
                    list.add(item)
                }
                b.putStringArrayList(IntentKey.CREW_IMAGE, list)
                b.putInt(IntentKey.IMAGE_POSITION, position)
                val intent = Intent(activity, ImageViewerActivity::class.java)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
        mVideoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                val intent = Intent(activity, VodPlayerActivity::class.java)
                val b = Bundle()
                // The VideoModel at the tapped position is passed as a Parcelable to the player.
                b.putParcelable(IntentKey.VIDEO_MODE, mVideoAdapter.getDataInPosition(position))
                intent.putExtras(b)
                startActivity(intent)
            }
        })
        tv_video_add.setOnClickListener {
            // The count includes placeholder entries of uploads still pending, so with four
            // entries one more pick is allowed and with five only the toast appears.
            if (mVideoAdapter.getSize() < 5) {
                selectVideo()
            } else {
                showToast("最多可添加5个视频")
            }
        }
        tv_photo_add.setOnClickListener {
            if (mPhotoAdapter.getSize() < 5) {
                selectImage(TYPE_IMAGE)
            } else {
                showToast("最多可添加5张图片")
            }
        }
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == TYPE_IMAGE) {
                // The picker is in single mode, so only the first result is read; index 0 throws
                // if the result list is empty.
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                mPhotoAdapter.addData(localMedia.path)
            } else if (requestCode == TYPE_VIDEO) {
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                // The current size is passed as the position the new entry will take once
                // saveBitmap appends it; for example, with two entries the placeholder lands at
                // index 2, and the upload callbacks later replace or remove that index.
                val videoPath = localMedia.path
                //获取视频第一帧
                getFirstFrame(videoPath, mVideoAdapter.getSize())
            }
        }
    }

    private fun initData() {
        UserRepository.getIdentityInfo(mUserNo, object : Callback< IdentityInfoModel> {
            override fun onSucceed(model: IdentityInfoModel) {
                // model.context carries the IdentityInfo whose image and video fields fill both
                // lists.
                showMessage( model.context)
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        })
    }

    /**
     * 获取视频第一帧
     * @param path 视频路径
     */
    fun getFirstFrame(path: String, position: Int) {
        // Stays null if setDataSource rejects the path; in that case nothing is added to the list
        // and no upload starts.
        var bitmap: Bitmap? = null
        val mmr = MediaMetadataRetriever()
        try {
            //根据文件路径获取缩略图
            mmr.setDataSource(path)
            // frameAtTime with no time argument lets the retriever choose the frame.
            bitmap = mmr.frameAtTime
        } catch (ie: IllegalArgumentException) {
            ie.printStackTrace()
        } finally {
            // The retriever is released whether or not the frame was obtained.
            mmr.release()
        }
        if (bitmap != null){
            saveBitmap(bitmap, path, position)
        }
    }

    /**
     * Bitmap保存成png图片到sdcard
     * @param bitmap 要保存的Bitmap
     */
    private fun saveBitmap(bitmap: Bitmap, videoPath: String, position: Int) {
        // 判断sd卡是否存在
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // Without mounted external storage the method returns silently, so the picked video is
        // dropped with no entry and no upload.
        if (!sdCardExist) {
            return
        }
        //要保存的目录
        val fileName = C.ROOT_FILE_PATH + "video/frame"
        //获取保存文件的目录，先获取外部存储卡的根目录，然后加上我们要放置文件的目录
        val file = Environment.getExternalStoragePublicDirectory(fileName)
        //如果目录不存在，则创建目录
        if (!file.exists()) {
            file.mkdirs()
        }
        //获取保存的文件路径
        val frameFile = File(file, System.currentTimeMillis().toString() + ".png")
        // Declared outside the try so the finally block can close the stream whether or not the
        // write succeeds.
        var fos: FileOutputStream? = null
        try {
            //创建往sd卡写文件的输出流
            fos = FileOutputStream(frameFile)
            //字节流写入图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            //刷新字节流写入的文件
            fos.flush()
            // The entry has a null id until uploadSucceed replaces it at the same position.
            mVideoAdapter.addData(VideoModel(null, frameFile.toString(), videoPath))
            // The dialog stays open until the upload reports success or failure.
            showProgress()
            // The position given here matches the index of the placeholder just appended, as long
            // as the list did not change between the pick and this call.
            uploadVod(videoPath, frameFile.toString(), position)
        } catch (e: FileNotFoundException) {
            // Only a failure to open the file is caught; in that case no placeholder or dialog
            // appears.
            e.printStackTrace()
        } finally {
            fos?.close()
        }
    }

    fun showMessage(model: IdentityInfo) {
        val imageUrl = model.imageUrl
        // imageUrl holds comma-separated image paths; a null or empty value adds no photo.
        val img = imageUrl?.split(",")?.filter { it.isNotEmpty() } ?: listOf()
        for (item in img){
            mPhotoAdapter.addData(item)
        }
        // vodUrl is parsed as a JSON array of VideoModel, and the parsed videos are appended after
        // any entries already in the adapter.
        val videoList = Gson().fromJson<List<VideoModel>>(model.vodUrl,
            object : TypeToken<List<VideoModel>>() {}.type)
        mVideoAdapter.addData(videoList)
    }

    private fun uploadVod(path: String, imgPath: String, position: Int) {
        VodUpload.uploadInfoVideo(activity, mUserNo, path,
            object : VodUpload.OnUpdateListener {
                override fun uploadFailed() {
                    Logger.i("vod upload failed")
                    // Failure removes the placeholder at its recorded index and closes the dialog
                    // opened in saveBitmap.
                    mVideoAdapter.removeData(position)
                    mProgressDialog?.dismiss()
                }

                override fun uploadSucceed(videoId: String) {
                    // The final entry keeps the same frame image and local path but gains the
                    // video id returned by the upload.
                    refreshVideo(VideoModel(videoId, imgPath, path), position)
                }
            })
    }

    fun refreshVideo(model: VideoModel, position: Int) {
        // resetData swaps the placeholder at the same index for the model that carries the id.
        mVideoAdapter.resetData(model, position)
        mProgressDialog?.dismiss()
    }

    private fun selectVideo() {
        // Opens the gallery filtered to videos, allowing a single pick whose result comes back
        // under TYPE_VIDEO.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)// 最大图片选择数量 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .imageSpanCount(4)// 每行显示个数 int
            .previewImage(true)// 是否可预览图片 true or false
            .imageFormat(".png")
            .enableCrop(false)// 是否裁剪 true or false
            .compress(false)// 是否压缩 true or false
            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
            .openClickSound(false)// 是否开启点击声音 true or false
            .forResult(TYPE_VIDEO)//结果回调onActivityResult code
    }

    /**
     * The type value is returned as the request code in onActivityResult.
     */
    private fun selectImage(type: Int) {

        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)// 最大图片选择数量 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .imageSpanCount(4)// 每行显示个数 int
            .previewImage(true)// 是否可预览图片 true or false
            .imageFormat(".png")
            .enableCrop(false)// 是否裁剪 true or false
            .compress(false)// 是否压缩 true or false
            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
            .openClickSound(false)// 是否开启点击声音 true or false
            .forResult(type)//结果回调onActivityResult code
    }

    private fun showProgress() {
        // A new dialog is built on each call and replaces the field, so the upload callbacks
        // dismiss only the most recent one.
        mProgressDialog = ProgressDialog.build {
            setContext(activity)
        }
        mProgressDialog?.show()
        // Touching outside does not dismiss the dialog, so it stays until an upload callback
        // closes it.
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    fun isEdit(b: Int) {
        // 0 means read-only, and any other value means editable; INVISIBLE hides the add buttons
        // but keeps their layout space.
        if (b == 0) {
            tv_video_add.visibility = View.INVISIBLE
            tv_photo_add.visibility = View.INVISIBLE
            mPhotoAdapter.editPage(false)
            mVideoAdapter.editPage(false)
        } else {
            tv_video_add.visibility = View.VISIBLE
            tv_photo_add.visibility = View.VISIBLE
            mPhotoAdapter.editPage(true)
            mVideoAdapter.editPage(true)
        }
    }
}
