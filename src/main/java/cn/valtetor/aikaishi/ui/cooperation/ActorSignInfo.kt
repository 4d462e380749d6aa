/*
 * Plain data class for one sign-in record; unlike ActorRequireInfo, is_continu is a String here
 * and the class is not Parcelable.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class ActorSignInfo(
    val character_script: String,
    val collective_address: String,
    val is_continu: String,
    val off_time: String,
    val order_id: String,
    val set_time: Long,
    val sign_in_id: String,
    val sign_time: String
)
