/*
 * Groups a message string and a status string with the list of actors held in context.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class  ActorListByStatusModel(val message:String,val status:String,val context:ArrayList<ActorListByStatus>)
