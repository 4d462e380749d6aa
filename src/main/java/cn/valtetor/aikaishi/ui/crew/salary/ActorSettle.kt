/*
 * Immutable holder for one actor settlement record, with property names in snake_case. Only
 * photo_url and subsidy_salary_explain may be null; every other field is required.
 */
package cn.valtetor.aikaishi.ui.crew.salary

data class ActorSettle(
    val actor_require_id: String,
    val actor_salary_explain: String,
    val age: Int,
    val create_time: Long,
    val lead_user_no: Int,
    val live_place: String,
    val actor_age: String,
    val nickname: String,
    val apply_time: Long,
    val off_time: Long,
    val sign_time: Long,
    val real_name: String,
    val order_id: String,
    val photo_url: String?,
    val salary: Int,
    val sex: Int,
    val subsidy_salary: Int,
    val subsidy_salary_explain: String?,
    val type: Int,
    val user_no: Int
)
