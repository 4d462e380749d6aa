/*
 * Server response wrapper pairing a list of actor settlements with its status and message.
 */
package cn.valtetor.aikaishi.ui.crew.salary

data class ActorSettleModel(val context: ArrayList<ActorSettle>, val message: String, val status: String)
