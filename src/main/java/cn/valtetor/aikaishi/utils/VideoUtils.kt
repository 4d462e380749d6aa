/*
 * Turns a recorded video into an upload pair: it grabs a frame, saves it as a PNG on shared
 * storage, uploads the video through VodUpload and, once that yields a video id, uploads the frame
 * through OssUploader. Each step starts from the previous step's success callback, so the calls
 * run in a fixed order. The final ProveModel carries the video id, the local frame path and the
 * remote image URL, while a file that cannot be opened or a failed upload reports uploadFailure.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment

import cn.valtetor.aikaishi.callback.OnProveUploadCallback
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.oss.OssUploadListener
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.vod.VodUpload
import cn.valtetor.aikaishi.ui.verified.ProveModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object VideoUtils {

    fun uploadProveVideo(context: Context,path: String, userNo: Int, listener: OnProveUploadCallback){
        // 获取视频文件截图
        var bitmap: Bitmap? = null
        val mmr = MediaMetadataRetriever()
        try {
            // frameAtTime with no time argument returns a frame the platform chooses; a path it
            // cannot read throws IllegalArgumentException and leaves bitmap null, and the
            // retriever is released either way.
            mmr.setDataSource(path)
            // 获得第一帧图片
            bitmap = mmr.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }
        if (bitmap!=null){
            saveBitmap(context,bitmap,path,userNo,listener)

        }

    }
    /**    保存图片   */
    private fun saveBitmap(context: Context,bitmap: Bitmap,videoPath: String,userNo: Int,listener: OnProveUploadCallback) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
            var imageDir = Environment.getExternalStoragePublicDirectory(C.ROOT_FILE_PATH + "video/frame")
            if (!imageDir.exists()){
                imageDir.mkdirs()
            }
            var file=File(imageDir,System.currentTimeMillis().toString() + ".png")
            var outStream: FileOutputStream? = null
            try {
                outStream = FileOutputStream(file)
                // The quality argument is ignored for PNG, which is lossless; the file name is the
                // current time in milliseconds.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream)
                outStream.flush()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                listener.uploadFailure()
            } finally {
                outStream?.close()
                // outStream stays null when the file could not be opened, so the upload starts
                // only after a stream was created; close happens first so the PNG is complete on
                // disk.
                if (outStream != null) uploadVideo(context,videoPath,file.toString(),userNo,listener)


            }

        }
    }
    private fun uploadVideo(context: Context,path: String,imgPath: String,userNo: Int,callback: OnProveUploadCallback){
        VodUpload.uploadInfoVideo(context,userNo,path,object : VodUpload.OnUpdateListener {
            override fun uploadFailed() {
                callback.uploadFailure()
            }

            override fun uploadSucceed(videoId: String) {
                uploadImage(context,userNo, videoId,imgPath,callback)
            }

        })
    }
    /**
     * internal, so code in the same module can re-send a frame for a video id it already has; a
     * null URL becomes an empty string.
     */
    internal fun uploadImage(context: Context,userNo: Int, videoId: String, imgPath: String,callback: OnProveUploadCallback){
        var ossUploader = OssUploader(context)
        ossUploader.uploadImage(userNo, imgPath, object : OssUploadListener {
            override fun onSuccess(fileurl: String?) {
                callback.uploadSuccess(
                    ProveModel(
                        videoId,
                        imgPath,
                        if (fileurl == null) "" else fileurl
                    )
                )
            }

            override fun onFail(e: String?) {
                callback.uploadFailure()

            }

        })
    }
}
