/*
 * Holds one user's identity profile and makes it Parcelable through the @Parcelize plugin, so it
 * can travel in an Intent or Bundle. Only idCard, idFaceImage, idNegativeImage and realName are
 * var and can be reassigned after construction.
 */
package cn.valtetor.aikaishi.ui.main

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class IdentityInfo(
    val age: Int?,
    val college: String?,
    val createTime: String,
    val creditScore: Int,
    val email: String?,
    val englishName: String?,
    val height: String?,
    val profession: String?,
    val hobby: String?,
    var idCard: String?,
    var idFaceImage: String?,
    var idNegativeImage: String?,
    val identityId: String,
    val imageUrl: String?,
    val labelId: String?,
    val language: String?,
    val livePlace: String?,
    val nation: String?,
    val nativePlace: String?,
    val nickname: String?,
    val phone: String?,
    val photoUrl: String?,
    var realName: String?,
    val scoreValue: Int,
    val sex: Int,
    val specialty: String?,
    val type: Int,
    val userNo: Int,
    val vodUrl: String?,
    val wechart: String?,
    val weight: String?,
    val workUnit: String?,
    val works: String?,
    val isApplyActor:Int,//是否申请演员
    val isApplyDirector:Int,//是否申请导演
    val isApplyLead:Int,//是否申请主角
    val usrWorkList: ArrayList<Work>
) : Parcelable
