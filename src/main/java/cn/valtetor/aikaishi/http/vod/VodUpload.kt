/*
 * Uploads a local video to Alibaba Cloud VOD through a single shared object. uploadInfoVideo
 * builds a remote path userNo/random16.ext, creates a client with the file queued, then asks the
 * app API for an upload address, auth and video id. Only an OK reply stores these in mAlivod and
 * starts the client, and the SDK callbacks then read them. The outcome reaches the shared listener
 * as uploadSucceed with the video id or as uploadFailed.
 */
package cn.valtetor.aikaishi.http.vod

import android.content.Context

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.MathUtil

import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object VodUpload {
    /**
     * Client for the current upload; initVod rebuilds it on each upload call, and it is null until
     * the first one.
     */
    private var mVodUpload: VODUploadClient? = null
    /**
     * Receives outcome callbacks; it is public and overwritten by each uploadInfoVideo call, so
     * only the latest caller is notified.
     */
    var listener: OnUpdateListener? = null
    /**
     * Server-issued address, auth and video id; assigned only on an OK reply, right before
     * start(), which the callbacks rely on.
     */
    private lateinit var mAlivod: AliVod

    /**
     * 上传回调操作
     * 开始上传
     * 上传失败
     * 上传完成
     */
    private val callBack = object : VODUploadCallback() {
        // Supplies the server-issued auth and address for the file being started.
        override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
            // 上传开始的回调、设置 Auth 信息、endpoint 信息
            mVodUpload?.setUploadAuthAndAddress(
                uploadFileInfo,
                mAlivod.UploadAuth,
                mAlivod.UploadAddress
            )
        }

        /**
         * 上传进度的回调
         */
        override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, p1: Long, p2: Long) {}

        override fun onUploadRetry(code: String?, message: String?) {
        }

        // Resumes using the same UploadAuth stored earlier; no new credential is requested here.
        override fun onUploadTokenExpired() {
            //返回token过期，刷新token，继续上传
            mVodUpload?.resumeWithAuth(mAlivod.UploadAuth)
        }

        override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
            // 上传失败的回调
            Logger.i("vod upload failed : code_ ${code} \nmsg_ ${message}")
            listener?.uploadFailed()
        }

        override fun onUploadRetryResume() {
        }

        /**
         * 上传成功的回调
         */
        override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {
            Logger.i("vod upload succeed")
            // Reports the VideoId from the server reply, not one taken from the SDK's file info.
            listener?.uploadSucceed(mAlivod.VideoId)
        }

    }

    fun uploadInfoVideo(context: Context, userNo: Int,filePath: String, listener: OnUpdateListener) {
        this.listener = listener
        //获取后缀
        var lastPos = filePath.lastIndexOf(".")
        // Keeps the extension with its dot, e.g. "a/b.mov" gives ".mov"; a path with no dot falls
        // back to ".mp4".
        var postfix = if (lastPos == -1) ".mp4" else filePath.substring(lastPos)
        //生成随机名称
        val fileName = MathUtil.getRandomByLength(16)
        //生成阿里存放地址==[userNo/文件名.后缀]
        val path = userNo.toString() + "/" + fileName + postfix
        //初始化Vod
        initVod(context, filePath)
        //获取上传路径
        getVodInfo(path, fileName)
    }


    /**
     * 初始化Vod
     * 1.初始化
     * 2.添加本地文件
     */
    private fun initVod(context: Context, path: String) {
        mVodUpload = VODUploadClientImpl(context)
        // The callback is registered before the file is queued and well before start() in
        // getVodInfo.
        mVodUpload?.init(callBack)
        /**
         * 本地添加文件
         */
        mVodUpload?.addFile(path, null)
    }

    /**
     * @param path 地址 用户ID/文件名
     * @param fileName 文件名
     */
    private fun getVodInfo(path: String, fileName: String) {
        // The request runs on an io thread and its result, including listener calls, arrives on
        // the main thread.
        RetrofitClient.apiService.uploadVod(path, fileName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { aliVod ->
                    if (aliVod.status == StateValue.RESPONSE_OK) {
                        //开始上传
                        mAlivod = aliVod.context
                        // Started only after mAlivod is set, because onUploadStarted reads it.
                        mVodUpload?.start()
                    } else {
                        // A non-OK status or an error is logged and reported through uploadFailed.
                        Logger.i("vod upload error :${aliVod.message}")
                        listener?.uploadFailed()
                    }
                },
                {
                    Logger.i("VodUpload___ uploadVod \n$it")
                    listener?.uploadFailed()
                }
            )
    }

    /**
     * Needs mAlivod to have been set by an earlier OK upload reply, since the success branch reads
     * its VideoId.
     */
    private fun getAliVodInfo(videoId: String) {
        RetrofitClient.apiService.getAliVodInfo(videoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { aliVodInfo ->
                    if (aliVodInfo.status == StateValue.RESPONSE_OK) {
                        Logger.i("vod upload succeed")
                        AliVodInfo(aliVodInfo.context.coverURL, aliVodInfo.context.playURL,mAlivod.VideoId)
                    } else {
                        Logger.i("vod getAliVodInfo error :${aliVodInfo.message}")
                    }

                },
                {
                    Logger.i("VodUpload___ getAliVodInfo \n$it")
                }

            )
    }


    /**
     * Callers implement this to learn the upload outcome; failures carry no code or message.
     */
    interface OnUpdateListener {
        fun uploadFailed()
        fun uploadSucceed(videoId:String)
    }

}
