/*
 * Carries the playback credential, which startPlay hands to the player, plus metadata.
 */
package cn.valtetor.aikaishi.ui.user.player

data class AuthInfo(val PlayAuth:String,val VideoMeta: String)
