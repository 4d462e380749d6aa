/*
 * Holds one lead application: contacts, headcount, commission percentage and status; only
 * leadSalary may be null among the text fields.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

data class LeadApplyInfo(
    val actorRequireId: String,
    val contactsName: String,
    val contactsPhone: String,
    val createTime: Long,
    val crewId: String,
    val leadApplyId: String,
    val leadSalary: String?,
    val peopleNum: Int,
    val proportional: Int,
    val status: Int,
    val userNo: Int
)
