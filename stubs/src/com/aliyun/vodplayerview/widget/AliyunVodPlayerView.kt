// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview.widget), which no registry
// serves; holds only the members the app calls (VodPlayerActivity's avpPlayer). It plays from the
// app's own server instead of the cloud.
package com.aliyun.vodplayerview.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView

import cn.valtetor.aikaishi.constant.C
import com.aliyun.vodplayer.media.AliyunPlayAuth

/**
 * Plays the video whose id setAuthInfo gives, from `<C.BASE_URL>aikaishi/video/<vid>` (where the
 * upload stand-in puts it). stop() lets the player go and resume() opens the video again.
 */
class AliyunVodPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told when the video is ready to start. */
    fun interface OnPreparedListener {
        fun onPrepared()
    }

    /** Told when the video has played to its end. */
    fun interface OnCompletionListener {
        fun onCompletion()
    }

    private val videoView = VideoView(context)
    private var hasVideo = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setOnPreparedListener(listener: OnPreparedListener?) {
        videoView.setOnPreparedListener { listener?.onPrepared() }
    }

    fun setOnCompletionListener(listener: OnCompletionListener?) {
        videoView.setOnCompletionListener { listener?.onCompletion() }
    }

    fun setAuthInfo(auth: AliyunPlayAuth) {
        hasVideo = true
        videoView.setVideoURI(Uri.parse(C.BASE_URL + "aikaishi/video/" + auth.vid))
    }

    fun start() {
        videoView.start()
    }

    fun resume() {
        if (hasVideo) videoView.resume()
    }

    fun stop() {
        if (hasVideo) videoView.suspend()
    }

    fun destroy() {
        videoView.stopPlayback()
        hasVideo = false
    }
}
