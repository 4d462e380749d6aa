/*
 * Wraps the circle list returned by the server with its message and status.
 */
package cn.valtetor.aikaishi.ui.crew.joingroup

import cn.valtetor.aikaishi.ui.main.BaseModel

data class LeadGroupInfoModel(
        val context: ArrayList<LeadGroupInfo>,
        val message: String,
        val status: String
) : BaseModel()
