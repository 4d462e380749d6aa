/*
 * Wraps a response: ActorOrder rows under context, plus message and status strings.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import java.util.ArrayList

data class ActorOrderModel(val context: ArrayList<ActorOrder>,
                           val message: String,
                           val status: String)
