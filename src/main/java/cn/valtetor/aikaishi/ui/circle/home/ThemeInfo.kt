/*
 * One post in a topic, made Parcelable through @Parcelize so it can travel in a Bundle or Intent;
 * the lint suppression covers the CREATOR that the plugin generates.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ThemeInfo(
    val create_time:Long,//时间戳
    val group_code:String,//话题code
    val group_id:String,//话题id
    val group_title:String,//话题名称
    val is_collection:Int,
    val is_cream:Int,
    val is_like:Int,
    val is_my:Int,
    val is_top:Int,
    val member_identity:Int,//角色
    val nickname:String?,//昵称
    val photo_url:String?,//头像
    val theme_id:String,//动态id
    val theme_image:ArrayList<String>,//图片地址列表
    val theme_txt:String,//内容、简要说明
    val user_no:Int,
    val commentList:ArrayList<CommentList>//评论列表
):Parcelable
