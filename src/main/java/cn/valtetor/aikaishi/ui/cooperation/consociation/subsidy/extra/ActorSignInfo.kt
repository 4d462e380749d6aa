/*
 * Pairs a registration timestamp in epoch milliseconds with the actor's sign-in records.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

data class ActorSignInfo(val create_time:Long,
                         val actorSignList:ArrayList<ActorSign>)
