/*
 * Groups an actor's details, a salary total kept as a string and the wallet records for that entry
 * as one immutable value.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import java.util.ArrayList

data class NewRecord(
    val actorType: Int,                // 演员角色
    val actorRequireId: String,
    val is_Offline_settlement: Int,
    val createTime: Long,
    val sex: String,                 // 性别
    val actorname: String,          // 名字
    val num: Int,
    val totleSalary: String,
    val crewRecordIds: String,
    val age: String,
    val inRecordList: ArrayList<WalletRecord>
)
