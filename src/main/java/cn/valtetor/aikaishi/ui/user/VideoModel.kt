package cn.valtetor.aikaishi.ui.user

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *  视频
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class VideoModel(val videoId: String?, val coverURL: String, val playURL: String?) :
    Parcelable
