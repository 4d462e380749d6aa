package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

/**
 * Response wrapper: status is checked against RESPONSE_OK, and context carries the users.
 */
data class GroupUserModel(
        val message: String,
        val status: String,
        val context: ArrayList<GroupUser>
)
