/*
 * Carries one actor record and its nested sign entries as a Parcelable, so it can be passed
 * between Android components.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR at compile time, which this lint check cannot see.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ActorListByStatus(
    val age: Int,
    val live_place: String?,
    val nickname: String,
    val order_id: String,
    val photo_url: String?,
    var salary: Int,
    val sex: Int,
    val create_time:Long,
    val user_no:Int,
    val actorSignList:ArrayList<ActorSignList>
):Parcelable
