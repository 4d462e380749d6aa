/*
 * Holds a read-only record of identifiers, pay, times and status that can be passed between
 * Android components as a Parcelable.
 */
package cn.valtetor.aikaishi.ui.publish

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about its absence is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class PlayActorDate(
        val evenPlayId: String,
        val orderId: String?,
        val subsidy_salary_explain: String?,
        val userNo: Int,
        val subsidy_salary: Double,
        val setTime: Long,
        val signTime: Long,
        val createTime: Long?,
        val salary: Int,
        val status: Int,
        val crewId: String
) : Parcelable
