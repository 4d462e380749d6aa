/*
 * Immutable record of one crew schedule entry, holding recruitment counts, timing and status
 * flags; it implements Parcelable so it can be written into Android bundles.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CooperationCrewSchedule(
  val actor_require_id: String,
  val actor_require_status: Int,
  val age: String?,
  val create_time: String?,
  val crew_id: String,
  val is_apply: Int,
  val order_id: String,
  val people_num: Int,
  val recruit_id: String,
  val schedule_type: String,
  val set_time: Long,
  val sex: Int,
  val sign_num: Int,
  val type: Int,
  val user_no: Int,
  val role_name: String?,
  val is_sign:Int
): Parcelable
