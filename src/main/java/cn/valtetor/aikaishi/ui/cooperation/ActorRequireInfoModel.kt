/*
 * Wraps an ActorRequireInfo as context alongside message and status, and extends BaseModel.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

data class ActorRequireInfoModel(
    val message: String,
    val status: String,
    val context: ActorRequireInfo
) : BaseModel()
