/*
 * Groups sign-in entries under one creation timestamp, as a plain non-Parcelable data class.
 */
package cn.valtetor.aikaishi.ui.cooperation

import java.util.ArrayList

data class ActorSignTime (
    val actorSignList:ArrayList<ActorSignInfo>,
    val create_time:Long
)
