/*
 * Fields of one leader application, delivered as the context of NewLeadApplyInfoModel. leadSalary,
 * t_actor_time_out and time_limit may be null.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

data class NewLeadApplyInfo(
    val actor_require_id: String,
    val contacts_name: String,
    val contacts_phone: String,
    val create_time: Long,
    val crew_id: String,
    val lead_apply_id: String,
    val leadSalary: String?,
    val t_actor_time_out: String?,
    val time_limit: String?,
    val people_num: Int,
    val proportional: Int,
    val status: Int,
    val userNo: Int
)
