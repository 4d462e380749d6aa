/*
 * Holds one comment, its author details and a list of child CommentInfo entries as a Parcelable
 * data class for passing between Android components.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class CommentList(
    val children: ArrayList<CommentInfo>,
    val comment_id: String,
    val comment_text: String,
    val create_time: Long,
    val nickname: String,
    val photo_url: String,
    val pre_nickname: String?,
    val user_no: Int
) : Parcelable
