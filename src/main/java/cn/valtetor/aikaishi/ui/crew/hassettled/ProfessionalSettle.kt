/*
 * One settled professional's names, role, salary, signature and sign and off times; salary and
 * both times cannot be null.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

data class ProfessionalSettle(
    val nickname: String?,
    val off_time: Long,
    val real_name: String?,
    val role_name: String?,
    val salary: Int,
    val sign_time: Long,
    val signature: String?
)
