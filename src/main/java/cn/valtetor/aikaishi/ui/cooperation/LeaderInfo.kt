/*
 * Carries a leader's user number, nickname and real name as a Parcelable.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR that lint would otherwise flag as missing.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class LeaderInfo(
        val user_no: Int,
        val nickname: String,
        val real_name: String
):Parcelable
