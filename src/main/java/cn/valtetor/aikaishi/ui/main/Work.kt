/*
 * Immutable work record made Parcelable, with the Parcelize plugin generating the parcel code.
 */
package cn.valtetor.aikaishi.ui.main

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The lint suppression covers the CREATOR that Parcelize generates; only createTime and workType
 * are non-null.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Work(
    val createTime: Long,
    val director: String?,
    val identityId: String?,
    val performer: String?,
    val role: String?,
    val workId: String?,
    val workName: String?,
    val workType: Int
) : Parcelable
