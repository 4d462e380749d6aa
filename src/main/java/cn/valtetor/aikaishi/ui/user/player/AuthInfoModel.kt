/*
 * Response envelope: the presenter plays context when status is OK, otherwise shows message.
 */
package cn.valtetor.aikaishi.ui.user.player

data class AuthInfoModel(val message:String,val status:String,val context: AuthInfo)
