/*
 * Response wrapper holding a status, an optional message and leader entries.
 */
package cn.valtetor.aikaishi.ui.cooperation

import cn.valtetor.aikaishi.ui.main.BaseModel

data class LeaderResponse(
    val status: String,
    val message: String?,
    val context: ArrayList<LeaderInfo>
)
    : BaseModel()
