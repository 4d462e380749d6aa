/*
 * Holds one record linking a lead applicant (lead_* fields) to a crew and recruitment. It is
 * Parcelable, so it can be written to a Parcel. Only age, nick_name, contacts_phone,
 * lead_photo_url and role_name may be null.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CooperationLeaderSchedule (
    val cooperation_number : String,
    val cooperation_times : String,
    val actor_require_id : String,
    val actor_require_status : Int,
    val age : String?,
    val nick_name : String?,
    val contacts_phone : String?,
    val create_time : String,
    val apply_time : Long,
    val crew_id : String,
    val crew_name : String,
    val lead_apply_id : String,
    val lead_photo_url : String?,
    val lead_user_name : String,
    val lead_user_no : Int,
    val people_num : Int,
    val recruit_id : String,
    val role_name : String?,
    val schedule_type : Int,
    val sex : Int,
    val lead_sex : Int,
    val status : Int,
    val type : Int,
    val user_no : Int
            ) : Parcelable
