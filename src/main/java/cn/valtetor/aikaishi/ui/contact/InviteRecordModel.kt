/*
 * Response wrapper holding message, status and the invite records in context.
 */
package cn.valtetor.aikaishi.ui.contact

import cn.valtetor.aikaishi.ui.main.BaseModel

data class InviteRecordModel(val message: String, val status: String, val context: ArrayList<InviteRecord>) : BaseModel()
