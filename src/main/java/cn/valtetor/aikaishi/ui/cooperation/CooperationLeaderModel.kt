/*
 * Pairs a message and status string with a mutable list of CooperationLeader entries, extending
 * BaseModel.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

data class CooperationLeaderModel(
    val message: String,
    val status: String,
    val context: ArrayList<CooperationLeader>
): BaseModel()
