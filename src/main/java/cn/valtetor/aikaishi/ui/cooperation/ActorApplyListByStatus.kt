/*
 * Holds one actor application entry; live_place and photo_url may be null.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class ActorApplyListByStatus(
    val actor_apply_id: String,
    val age: Int,
    val live_place: String?,
    val nickname: String,
    val photo_url: String?,
    val sex: Int,
    val user_no: Int
)
