/*
 * One invite record with a nullable photo URL; @Parcelize generates the Parcelable code so it can
 * be put in a Bundle.
 */
package cn.valtetor.aikaishi.ui.contact

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class InviteRecord(val type: Int, val user_no: Int, val photo_url: String?, val create_time: Long, val name: String) : Parcelable
