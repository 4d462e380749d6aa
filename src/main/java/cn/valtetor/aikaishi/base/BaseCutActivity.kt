package cn.valtetor.aikaishi.base

import android.app.Activity
import android.content.Intent

import cn.valtetor.aikaishi.utils.LocalFileUtils

import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions

/**
 * Toolbar activity that can pick a photo: subclasses call takePhoto.onPickFromGallery() and get
 * the picked image back in takeSuccess, or takeFail / takeCancel.
 */
abstract class BaseCutActivity : BaseToolbarActivity() {

    private val REQUEST_PICK = 0x7C01

    protected val takePhoto = TakePhoto()

    /**
     * The picked image; result.image.originalPath is its file path.
     */
    open fun takeSuccess(result: TResult?) {}

    open fun takeFail(result: TResult?, msg: String?) {
        showToast(msg ?: "图片选择失败")
    }

    open fun takeCancel() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            takeCancel()
            return
        }
        val path = LocalFileUtils.getFilePath(uri, this)
        if (path == null) {
            takeFail(null, "无法读取所选图片")
        } else {
            takeSuccess(TResult(TImage(path)))
        }
    }

    inner class TakePhoto {
        private var mOptions: TakePhotoOptions? = null

        fun setTakePhotoOptions(options: TakePhotoOptions) {
            mOptions = options
        }

        /**
         * Opens the system picker for one image. There is no gallery screen of our own, so the
         * options' own-gallery choice makes no difference here.
         */
        fun onPickFromGallery() {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_PICK)
        }
    }
}
