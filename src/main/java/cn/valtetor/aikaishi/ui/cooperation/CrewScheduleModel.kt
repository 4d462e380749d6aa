/*
 * Holds one actor's schedule booking with a crew as a Parcelable data class, so a whole record can
 * be passed between Android components in an Intent or Bundle.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and the CREATOR from the constructor properties, so the
 * lint warning about a missing CREATOR is suppressed; this only works while every property stays a
 * type Parcel supports, and here each one is a String, Int or Long.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CrewScheduleModel(
    val actor_apply_id: String?,
    val actor_photo_url: String?,
    val actor_require_id: String,
    val actor_nick_name: String?,//演员昵称
    val actor_real_name: String?,// 演员姓名
    val actor_phone: String,//演员电话
    val actor_require_status: Int,//演员统一状态
    val actor_sex: Int,//性别
    val actor_user_no: Int,
    val age: String?,
    val is_continu: Int,
    val set_time: Long,//约档时间
    val cooperation_number: String,//合作次数
    val cooperation_times: String,
    val create_time: String,
    val crew_id: String,
    val order_id: String,
    val crew_name: String,//剧组名
    val lead_user_name: String,//演员申请的主创名
    val lead_nick_name: String,//演员申请的主创昵称
    val live_place: String?,
    val role_name: String?,//角色名
    val grouping: String?,
    val lead_user_no: Int,
    val people_num: Int,
    val recruit_id: String,//匹配的招募id
    val schedule_type: Int,
    val sex: Int,
    val type: Int,//约档 角色状态
    val user_no: Int,
    val user_name: String?,
    val user_age: Int
) : Parcelable
