/*
 * Holds one top-level comment with its author's details and the list of CommentSingle replies
 * under it.
 */
package cn.valtetor.aikaishi.ui.circle.theme

data class Comment(
    val children: ArrayList<CommentSingle>,
    val comment_id: String,
    val comment_text: String,
    val create_time: Int,
    val nickname: String,
    val photo_url: String,
    val pre_nickname: String,
    val user_no: Int
)
