/*
 * Parcelable summary of one crew posting, shown by CoopInfoAdapter, which formats create_time as
 * epoch milliseconds and reads crew_type as a 1-based list index.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CooperationCrew(
    val boot_time: String,
    val create_time: Long,
    val crew_id: String,
    val crew_image: String?,
    val crew_name: String?,
    val crew_theme: String?,
    val crew_type: Int,
    val shoot_address: String?,
    val shoot_cycle: Int,
    val user_no: Int
): Parcelable
