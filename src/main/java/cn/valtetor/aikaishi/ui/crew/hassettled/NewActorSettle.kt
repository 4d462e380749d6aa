/*
 * An actor role's salary, age, sex and continuation flag; lead_user_no is the only field declared
 * non-null.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

data class NewActorSettle(
    val actorsalary: Int?,
    val age: String?,
    val is_continu: Int?,
    val lead_user_no: String,
    val actor_require_id: String?,
    val actor_real_name: String?,
    val role_name: String?,
    val sex: Int?,
    val type: Int?
)
