/*
 * Holds one actor entry as a Parcelable, so whole entries can be passed between Android
 * components.
 */
package cn.valtetor.aikaishi.ui.publish

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class EvenPlayActor(
    val crew_id: String,
    val actor_name: String?,
    val role_name: String?,
    val lead_name: String,
    val totlesalary: String,
    val order_id: String?,
    val photo_url: String?,
    val num:Int,
    val sex:Int,
    val user_no:Int
): Parcelable
