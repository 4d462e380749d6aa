/*
 * Plain data holder for a crew record: four Long timestamps plus three name and place strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class WalletAccount(
    val create_time: Long,  //报名时间
    val set_time: Long,
    val off_time: Long,
    val sign_time: Long,  //签到时间
    val lead_real_name: String,  //主创姓名
    val real_name: String,  //演员真实姓名
    val collective_address: String  //集合地点
)
