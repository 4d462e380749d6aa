// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which no registry serves;
// holds only the members the app calls. It uploads to the app's own server instead of the cloud.
package com.alibaba.sdk.android.vod.upload

import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.valtetor.aikaishi.constant.C
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.File
import java.util.concurrent.Executors

/**
 * Each queued file is sent as `PUT <C.BASE_URL>aikaishi/video/<name>` with the file's bytes, C.BASE_URL
 * read at upload time. <name> is the upload address given by setUploadAuthAndAddress when it is a
 * plain key (letters, digits, `.`, `_`, `-`, `/`), else the local file's name. The callback hears,
 * on the main thread, onUploadStarted, then onUploadProgress and onUploadSucceed, or
 * onUploadFailed with the HTTP status (or the error) as code.
 */
class VODUploadClientImpl(private val context: Context) : VODUploadClient {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private val queue = mutableListOf<UploadFileInfo>()
    private var callback: VODUploadCallback? = null
    private var uploadAuth: String? = null
    private var uploadAddress: String? = null
    private var running = false

    override fun init(callback: VODUploadCallback?) {
        this.callback = callback
    }

    override fun addFile(filePath: String?, vodInfo: Any?) {
        synchronized(queue) { queue.add(UploadFileInfo(filePath)) }
    }

    override fun setUploadAuthAndAddress(uploadFileInfo: UploadFileInfo?, uploadAuth: String?, uploadAddress: String?) {
        this.uploadAuth = uploadAuth
        this.uploadAddress = uploadAddress
    }

    override fun resumeWithAuth(uploadAuth: String?) {
        this.uploadAuth = uploadAuth
    }

    override fun start() {
        if (running) return
        running = true
        mainHandler.post { next() }
    }

    /** Starts the next queued file, on the main thread. */
    private fun next() {
        val info = synchronized(queue) { if (queue.isEmpty()) null else queue.removeAt(0) }
        if (info == null) {
            running = false
            return
        }
        callback?.onUploadStarted(info)
        val name = uploadAddress
        worker.execute { upload(info, name) }
    }

    private fun upload(info: UploadFileInfo, address: String?) {
        val file = info.filePath?.let { File(it) }
        if (file == null || !file.isFile) {
            report { callback?.onUploadFailed(info, "FileNotExist", "no file at ${info.filePath}") }
            return
        }
        val name = if (address != null && PLAIN_KEY.matches(address)) address else file.name
        val url = C.BASE_URL + "aikaishi/video/" + name
        try {
            val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            val request = Request.Builder().url(url).put(body).build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val size = file.length()
                    report {
                        callback?.onUploadProgress(info, size, size)
                        callback?.onUploadSucceed(info)
                    }
                } else {
                    val code = response.code().toString()
                    val message = response.message()
                    report { callback?.onUploadFailed(info, code, message) }
                }
            }
        } catch (e: Exception) {
            report { callback?.onUploadFailed(info, e.javaClass.simpleName, e.message) }
        }
    }

    /** Runs a report on the main thread, then goes on with the next file. */
    private fun report(block: () -> Unit) {
        mainHandler.post {
            block()
            next()
        }
    }

    private companion object {
        val PLAIN_KEY = Regex("[A-Za-z0-9._-]+(/[A-Za-z0-9._-]+)*")
        val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
