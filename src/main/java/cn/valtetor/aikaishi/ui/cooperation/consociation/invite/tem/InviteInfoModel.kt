/*
 * Response wrapper pairing a status and message with an optional InviteInfo payload.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem

import cn.valtetor.aikaishi.ui.main.BaseModel

data class InviteInfoModel(val status:String, val message:String, val context:InviteInfo?) : BaseModel() {
}
