/*
 * Wraps a response: message, status, and the actor application list in context.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class ActorApplyListByStatusModel(
    val message: String,
    val status: String,
    val context: ArrayList<ActorApplyListByStatus>
):BaseModel()
