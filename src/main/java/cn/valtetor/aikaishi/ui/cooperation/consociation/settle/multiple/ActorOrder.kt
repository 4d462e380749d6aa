/*
 * Holds one actor's order row: personal details, the lead's name and number, times, and a salary.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

/**
 * Only salary is var, so it can change after construction.
 */
data class ActorOrder(val age: Int,
                      val enroll_time: Long,
                      val lead_nickname: String,
                      val lead_user_no: Int,
                      val live_place: String,
                      val nickname: String,
                      val off_time: Long,
                      val order_id: String,
                      val photo_url: String?,
                      var salary: Float,
                      val sex: Int,
                      val sign_time: Long,
                      val user_no: Int)
