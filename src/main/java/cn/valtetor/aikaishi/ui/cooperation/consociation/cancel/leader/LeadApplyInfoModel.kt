/*
 * Response wrapper around a single LeadApplyInfo, with message and status text.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

import cn.valtetor.aikaishi.ui.main.BaseModel

data class LeadApplyInfoModel(
    val message: String,
    val status: String,
    val context: LeadApplyInfo
) : BaseModel()
