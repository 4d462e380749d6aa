/*
 * Response wrapper carrying a list of LeaderByActor entries plus message and status text.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class LeaderByActorModel(
    val context: ArrayList<LeaderByActor>,
    val message: String,
    val status: String
) : BaseModel()
