/*
 * Groups ActorSettle entries under a name, an optional nickname and a nullable salary.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

data class TemporarySettle(
    val settleActorList: ArrayList<ActorSettle>,
    val salary:Int?,
    val real_name: String,
    val nickname: String?
)
