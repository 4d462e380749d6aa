/*
 * Holds one recruitment record as an immutable data class that Android can write into a Parcel, so
 * it can be placed in an Intent or Bundle.
 */
package cn.valtetor.aikaishi.ui.crew

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and CREATOR from the constructor properties, so lint's
 * missing-CREATOR warning is suppressed below. Only role_name and grouping accept null.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class RecruitDetail(  val actor_require_id: String,
                           val actor_require_status: Int,
                           val age: String,
                           val create_time: String,
                           val crew_id: String,
                           val is_apply: Int,
                           val is_my: Int,
                           val order_id: String,
                           val people_num: Int,
                           val Cooperation_Number: Int,
                           val recruit_id: String,
                           val role_name: String?,
                           val is_continu: Int,
                           val grouping: String?,
                           val schedule_type: String,
                           val set_time: Long,
                           val sex: Int,
                           val sign_num: Int,
                           val type: Int,
                           val user_no: Int ) :Parcelable
