/*
 * Immutable leader record in which only live_place and photo_url are nullable, so only those can
 * be absent.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class CooperationLeader(
  val age: String,
  val all_num: Int,
  val lead_apply_id: String,
  val live_place: String?,
  val nickname: String,
  val people_num: Int,
  val photo_url: String?,
  val sex: Int,
  val sign_num: Int,
  val user_no: String,
)
