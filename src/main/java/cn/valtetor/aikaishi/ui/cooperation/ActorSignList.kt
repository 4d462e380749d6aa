/*
 * Parcelable record of one sign-in for an order, so it can pass between Android components; the
 * off, sign and confirm-off times may be null.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ActorSignList(
    val collective_address: String,
    val is_continu: String,
    val off_time: String?,
    val order_id: String,
    val set_time: Long,
    val sign_in_id: String,
    val sign_time: String?,
    val confirm_off_time: String?
): Parcelable
