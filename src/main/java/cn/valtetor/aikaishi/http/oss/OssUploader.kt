package cn.valtetor.aikaishi.http.oss

import android.content.Context
import android.text.TextUtils

import cn.valtetor.aikaishi.constant.C

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest

import java.io.File

/**
 * Uploads local images to the app's OSS bucket and gives back their URLs, which start with
 * C.IMAGE_HEAD_URL. The synchronous methods block the calling thread; uploadImage runs in the
 * background and answers through its listener.
 */
class OssUploader(context: Context) {

    private val client = OSSClient(context.applicationContext, C.BASE_URL.trimEnd('/'),
            OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET),
            // an endpoint given by its IP address takes the bucket in the path and its Host header from here
            ClientConfiguration().apply { ipWithHeader = java.net.URI(C.BASE_URL).authority })
    private var listener: OssUploadListener? = null

    companion object {
        private const val BUCKET = "aikaishi"
        private const val ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID"
        private const val ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET"
    }

    fun setOssUploadListener(listener: OssUploadListener) {
        this.listener = listener
    }

    /**
     * The user's avatar (or another single image). A path that is no local file (an image already
     * on the server) is returned as it is; a failed upload gives "".
     */
    fun uploadLocalAvatar(userNo: Int, path: String?): String = upload("avatar/$userNo", path) ?: ""

    /** A crew's poster. */
    fun uploadCrewPost(userNo: Int, path: String): String = upload("crew/$userNo", path) ?: ""

    /** Several images; their URLs joined by commas. */
    fun uploadInfoImage(userNo: String, paths: List<String>?): String? =
            paths?.mapNotNull { upload("info/$userNo", it) }?.joinToString(",")

    /** One image in the background; the listener hears the URL or the failure, off the main thread. */
    fun uploadImage(userNo: Int, path: String?, listener: OssUploadListener) {
        Thread {
            val url = upload("image/$userNo", path)
            if (!TextUtils.isEmpty(url)) listener.onSuccess(url) else listener.onFail("upload failed: $path")
        }.start()
    }

    private fun upload(folder: String, path: String?): String? {
        if (TextUtils.isEmpty(path) || !File(path).isFile) {
            return path ?: ""
        }
        val key = "$folder/${System.currentTimeMillis()}-${File(path).name}"
        return try {
            client.putObject(PutObjectRequest(BUCKET, key, path))
            val url = C.IMAGE_HEAD_URL + key
            listener?.onSuccess(url)
            url
        } catch (e: Exception) {
            listener?.onFail(e.message)
            null
        }
    }
}
