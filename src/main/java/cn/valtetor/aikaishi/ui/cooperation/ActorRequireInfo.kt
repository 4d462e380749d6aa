/*
 * Holds one actor recruitment requirement, with several optional fields nullable, and makes it
 * Parcelable so Android components can pass it in an Intent or Bundle.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ActorRequireInfo(
    val age: String,
    val character_script: String?,
    val collective_address: String,
    val create_time: String,
    val height: String?,
    val is_continu: Int,
    val label_name: String?,
    val people_num: Int,
    val recruit_id: String,
    val role_name: String?,
    val salary: Double,
    val set_time: Long,
    val sex: Int,
    val special_require: String?
) : Parcelable
