/*
 * Response envelope; its context is shown only when status equals RESPONSE_OK.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

import cn.valtetor.aikaishi.ui.main.BaseModel

data class NewLeadApplyInfoModel(
        val message: String,
        val status: String,
        val context: NewLeadApplyInfo
): BaseModel()
