/*
 * Holds one free-examine record that is parcelable through @Parcelize. photo_url may be null, and
 * type is read as 1-based by the adapter.
 */
package cn.valtetor.aikaishi.ui.audit

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FreeExamine(val free_examine_id: String,
                       val nickname: String,
                       val photo_url: String?,
                       val type: Int,
                       val user_no: Int) : Parcelable
