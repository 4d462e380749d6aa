package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem

/**
 * 描述：邀请信息
 */
data class InviteInfo(
    val actorRequireId: String,
    val createTime: Long,
    val inviteId: String,
    val leadUserNo: Int,
    val status: Int,
    val userNo: Int
)
