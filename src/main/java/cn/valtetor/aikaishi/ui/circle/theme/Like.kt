/*
 * Records one like, naming the user by both user_no and nickname.
 */
package cn.valtetor.aikaishi.ui.circle.theme

data class Like(
    val nickname: String,
    val user_no: Int
)
