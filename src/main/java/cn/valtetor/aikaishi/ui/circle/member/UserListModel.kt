/*
 * Response wrapper holding status, message and the circle's member list in context.
 */
package cn.valtetor.aikaishi.ui.circle.member

data class UserListModel(
    val message: String,
    val status: String,
    val context: ArrayList<UserList>
)
