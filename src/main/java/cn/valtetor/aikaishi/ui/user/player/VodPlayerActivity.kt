/*
 * Plays an Aliyun on-demand video whose model arrives in the launching intent. initView asks the
 * presenter for a play credential and prepares a builder with the video id and "OD" quality. When
 * the presenter calls startPlay, the credential completes the builder and the built auth goes to
 * the player, which starts itself once prepared. The resume, stop and destroy callbacks forward to
 * the player.
 */
package cn.valtetor.aikaishi.ui.user.player

import android.text.TextUtils

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.user.VideoModel

import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_vod_player.*

/**
 * 菜单功能：阿里云点播
 */

class VodPlayerActivity : BaseMvpActivity<VodPlayerContract.View, VodPlayerPresenter>(), VodPlayerContract.View {


    private lateinit var mVideoMode: VideoModel
    private lateinit var mBuilder: AliyunPlayAuth.AliyunPlayAuthBuilder

    override fun getLayoutId(): Int {
        return R.layout.activity_vod_player
    }


    override fun initView() {
        mVideoMode = intent.extras.getParcelable(IntentKey.VIDEO_MODE)
        if (!TextUtils.isEmpty(mVideoMode.videoId)) {
            // The reply is delivered on the main thread after initView returns, so mBuilder is
            // ready before startPlay uses it; with an empty id no request is made.
            mPresenter?.getAuthInfo(mVideoMode.videoId!!)
        }
        mBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        mBuilder.setVid(mVideoMode.videoId)
        mBuilder.quality = "OD"

    }


    override fun bindView() {

        // Starts playback as soon as the player is prepared with the auth from startPlay.
        avpPlayer.setOnPreparedListener {
            avpPlayer.start()
        }
        avpPlayer.setOnCompletionListener {

        }
    }


    override fun onResume() {
        super.onResume()
        avpPlayer.resume()
    }


    override fun onStop() {
        super.onStop()
        avpPlayer.stop()
    }


    override fun onDestroy() {
        super.onDestroy()
        avpPlayer.destroy()
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun startPlay(model: AuthInfo) {
        mBuilder.setPlayAuth(model.PlayAuth)
        avpPlayer.setAuthInfo(mBuilder.build())
    }


}
