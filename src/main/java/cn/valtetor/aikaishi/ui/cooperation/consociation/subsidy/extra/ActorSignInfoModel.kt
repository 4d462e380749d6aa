/*
 * Response wrapper carrying a message, a status string and the ActorSignInfo payload.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

data class ActorSignInfoModel(val message: String,
                              val status: String,
                              val context: ActorSignInfo)
