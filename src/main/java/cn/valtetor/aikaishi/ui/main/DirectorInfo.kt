package cn.valtetor.aikaishi.ui.main

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 导演个人信息
 *
 * @property works 作品
 *
 * @property nation 民族
 *
 * @property live_place 现居地
 *
 * @property identity_id 身份证号码
 *
 * @property profession 职业
 *
 * @property weight 体重
 *
 * @property height 身高
 *
 * @property college 毕业学校
 *
 * @property age 年龄
 *
 * @property sex 性别
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class DirectorInfo(
        var age: Int?,
        var sex: Int?,
        var college: String?,
        var real_name: String?,
        var english_name: String?,
        var height: String?,
        var weight: String?,
        var profession: String?,
        var identity_id: String?,
        var photo_url: String?,
        var live_place: String?,
        var nation: String?,
        var works: String?,
        var wechart: String?,
        var native_place: String?,
        var nickname: String?,
        var image_url: String? = null,
        var vod_url: String? = null
) : Parcelable
