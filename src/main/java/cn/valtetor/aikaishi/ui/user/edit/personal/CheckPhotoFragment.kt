/*
 * Shows a user's photos and videos in two horizontal lists and lets the user add up to five of
 * each through a gallery picker. initView must run first, because it sets the lateinit adapters
 * that initData, showMessage and isEdit use. A picked image path is added straight to the photo
 * list. A picked video goes through getFirstFrame, saveBitmap and uploadVod, then refreshVideo on
 * success or removal on failure. The adapter index fixed at pick time and the mProgressDialog
 * field are shared between the save step and the upload callbacks.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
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
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class CheckPhotoFragment : BaseFragment() {
    /**
     * TYPE_IMAGE and TYPE_VIDEO are the picker request codes; onActivityResult uses them to tell
     * an image result from a video result.
     */
    private var TYPE_IMAGE: Int = 0
    private val TYPE_VIDEO: Int = 1
    private var mPhotoManager: LinearLayoutManager? = null
    private var mVideoManager: LinearLayoutManager? = null
    lateinit var mPhotoAdapter: ActorImageAdapter
    lateinit var mVideoAdapter: ActorVideoAdapter
    private lateinit var mSp: SPUtils
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Stays -1 until initView reads the stored user number; uploadVod passes it to the upload.
     */
    private var mUserNo: Int = -1

    override fun getLayout(): Int {
        return R.layout.fragment_base_photo
    }

    override fun initView() {
        mPhotoManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mVideoManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_photo).layoutManager = mPhotoManager
        view!!.findViewById<RecyclerView>(R.id.rv_video).layoutManager = mVideoManager
        view!!.findViewById<RecyclerView>(R.id.rv_photo).adapter = ActorImageAdapter(activity!!)
        view!!.findViewById<RecyclerView>(R.id.rv_video).adapter = ActorVideoAdapter(activity!!)
        // The fields are read back from the RecyclerViews, so they point at the same adapter
        // instances that draw the lists.
        mPhotoAdapter = view!!.findViewById<RecyclerView>(R.id.rv_photo).adapter as ActorImageAdapter
        mVideoAdapter = view!!.findViewById<RecyclerView>(R.id.rv_video).adapter as ActorVideoAdapter

        // The !! throws if getInstance returns null, so initView cannot finish without the
        // preferences object.
        mSp = SPUtils.getInstance(activity!!, C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)

        mPhotoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle()
                // The adapter data is copied into an ArrayList because putStringArrayList needs
                // one; the viewer gets the whole list plus the tapped index.
                val data = ArrayList<String>().apply { mPhotoAdapter.data.forEach { this.add(it) } }
                b.putStringArrayList(IntentKey.CREW_IMAGE, data)
                b.putInt(IntentKey.IMAGE_POSITION, position)
                val intent = Intent(activity, ImageViewerActivity::class.java)
                intent.putExtras(b)
                startActivity(intent)
            }

        })

        mVideoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {

                val intent = Intent(activity, VodPlayerActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable(IntentKey.VIDEO_MODE, mVideoAdapter.getDataInPosition(position))
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        view!!.findViewById<TextView>(R.id.tv_video_add).setOnClickListener {
            // The limit is checked against the current count before the picker opens: 4 videos
            // opens it, 5 shows the toast instead.
            if (mVideoAdapter.size < 5) {
                selectVideo()
            } else {
                showToast("最多可添加5个视频")
            }
        }

        view!!.findViewById<TextView>(R.id.tv_photo_add).setOnClickListener {
            if (mPhotoAdapter.size < 5) {
                selectImage(TYPE_IMAGE)
            } else {
                showToast("最多可添加5张图片")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Only the first selected item is read; both pickers allow
        // one selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_IMAGE) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                mPhotoAdapter.addData(selectList[0].path)
            } else if (requestCode == TYPE_VIDEO) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].path
                // The adapter size before adding is the index the new entry will take. For
                // example, with 2 videos the position is 2, saveBitmap appends at index 2, and the
                // upload callbacks replace or remove index 2.
                this.getFirstFrame(path, mVideoAdapter.size)
            }
        }
    }

    fun initData(userNo: Int) {
        UserRepository.getIdentityInfo(userNo, object : Callback<IdentityInfoModel> {
            override fun onSucceed(model: IdentityInfoModel) {
                showMessage(model.context)
            }

            override fun onFailure(message: String) {
                showToast(message)
            }

        })
    }

    fun getFirstFrame(path: String, position: Int) {
        // The retriever is released in finally, so it is freed even when setDataSource fails and
        // the method returns early.
        val mmr = MediaMetadataRetriever()
        var bitmap: Bitmap?
        try {
            mmr.setDataSource(path)
            bitmap = mmr.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return
        } finally {
            mmr.release()
        }
        // If no frame could be read, the video is neither added nor uploaded.
        if (bitmap != null) this.saveBitmap(bitmap, path, position)
    }

    // Stores the frame as a thumbnail file, then adds the video and starts its upload
    private fun saveBitmap(bitmap: Bitmap, videoPath: String, position: Int) {
        // Without mounted external storage the method returns silently, so the picked video is
        // dropped with no message.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return

        val root = Environment.getExternalStoragePublicDirectory(C.ROOT_FILE_PATH + "video/frame")
        if (!root.exists()) root.mkdirs()
        // A millisecond timestamp names the thumbnail, so earlier frames are not overwritten.
        val f = File(root, "${System.currentTimeMillis()}.png")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(f)
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            // The entry is appended with a null id as a placeholder. The dialog opens before the
            // upload starts, and the upload callbacks close it.
            mVideoAdapter.addData(VideoModel(null, f.toString(), videoPath))
            showProgress()
            uploadVod(videoPath, f.toString(), position)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            fos?.close()
        }
    }

    fun showMessage(model: IdentityInfo) {
        // imageUrl is a comma-separated list with empty pieces dropped: "a.png,,b.png," gives two
        // images. A null imageUrl adds nothing.
        val img: List<String>? = model.imageUrl?.split(",")?.filter { it.isNotEmpty() }
        img?.forEach { mPhotoAdapter.addData(it) }

        // vodUrl is parsed as a JSON array of VideoModel. Both lists are appended to, never
        // cleared, so calling this twice duplicates entries.
        val videoList: List<VideoModel> =
                Gson().fromJson(model.vodUrl, object : TypeToken<List<VideoModel>>() {}.type)

        mVideoAdapter.addData(videoList)
    }


    private fun uploadVod(path: String, imgPath: String, position: Int) {
        // Both callbacks capture the thumbnail path and the index chosen in onActivityResult, so
        // the placeholder at that index is the one updated or removed.
        VodUpload.uploadInfoVideo(activity!!, mUserNo, path, object : VodUpload.OnUpdateListener {
            override fun uploadSucceed(videoId: String) {
                refreshVideo(VideoModel(videoId, imgPath, path), position)
            }

            // On failure the entry added in saveBitmap is taken out again.
            override fun uploadFailed() {
                Logger.i("vod upload failed")
                mVideoAdapter.removeData(position)
                mProgressDialog?.dismiss()
            }

        })
    }

    /**
     * Replaces the entry at the index fixed when the video was picked, then closes the dialog
     * opened when the upload started.
     */
    fun refreshVideo(model: VideoModel, position: Int) {
        // The new model carries the id returned by the upload and replaces the placeholder that
        // had a null id.
        mVideoAdapter.resetData(model, position)
        mProgressDialog?.dismiss()
    }

    private fun selectVideo() {
        // Opens a single-choice video gallery; the result comes back to onActivityResult under
        // TYPE_VIDEO.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .imageSpanCount(4)
            .previewImage(true)
            .imageFormat(PictureMimeType.PNG)
            .enableCrop(false)
            .compress(false)
            .hideBottomControls(false)
            .openClickSound(false)
            .forResult(TYPE_VIDEO)

    }

    /**
     * The type argument becomes the request code; the add button passes TYPE_IMAGE so
     * onActivityResult treats the result as a photo.
     */
    private fun selectImage(type: Int) {
        PictureSelector.create(this)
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

    private fun showProgress() {
        // Each call builds a new dialog and overwrites the field, so only the latest dialog can be
        // dismissed by the upload callbacks.
        mProgressDialog = ProgressDialog.build { setContext(activity!!) }
        mProgressDialog?.show()
        // Touching outside cannot close the dialog, so the user waits until the upload succeeds or
        // fails.
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    fun isEdit(b: Int) {
        // 0 hides both add buttons and switches both adapters out of edit mode; any other value
        // shows the buttons and turns edit mode on.
        if (b == 0) {
            view!!.findViewById<TextView>(R.id.tv_video_add).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.tv_photo_add).visibility = View.INVISIBLE
            mPhotoAdapter.editPage(false)
            mVideoAdapter.editPage(false)
        }else{
            view!!.findViewById<TextView>(R.id.tv_video_add).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_photo_add).visibility = View.VISIBLE
            mPhotoAdapter.editPage(true)
            mVideoAdapter.editPage(true)
        }
    }
}
