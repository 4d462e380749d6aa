/*
 * Holds one group's details in a data class that Android can write to and read from a Parcel, so
 * it can travel in an Intent or Bundle. Most counts and flags are plain Ints. The about text,
 * image, title, type and user count are var, so they can change after creation, while nullable
 * strings allow absent values.
 */
package cn.valtetor.aikaishi.ui.circle.home

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GroupInfo(
        val agentLevelCount: Int,
        val createDay: Int,
        val createTime: Long,
        val fileThemeCount: Int,
        var groupAbout: String?,
        //群号码
        val groupCode: String?,
        val groupId: String?,
        var groupImage: String?,
        val groupPrice: Int,
        val groupSwitch: Int,
        var groupTitle: String,
        //群类型
        var groupType: Int,
        val invitationPortionRate: Int,
        val isFree: Int,
        val isMemberOpen: Int,
        val isOutmemberLook: Int,
        val isReceiveTheme: Int,
        val isShareTheme: Int,
        //加入时间
        val joinTime: Long,
        val labelId: String?,
        val labelName: String?,
        //群里的名称
        val nickname: String?,
        val ord: Int,
        val questionThemeCount: Int,
        val themeCount: Int,
        var userCount: Int,
        val userNo: Int,
        val validityType: Int
) : Parcelable
