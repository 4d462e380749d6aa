/*
 * A settled actor's names, salary and signature, each of which may be null.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

data class ActorSettle(
    val nickname: String?,
    val real_name: String?,
    val salary: Int?,
    val signature: String?
)
