/*
 * Holds one reply: the same fields as Comment but no children, so nesting stops one level deep.
 */
package cn.valtetor.aikaishi.ui.circle.theme

data class CommentSingle(
    val comment_id: String,
    val comment_text: String,
    val create_time: Int,
    val nickname: String,
    val photo_url: String,
    val pre_nickname: String,
    val user_no: Int
)
