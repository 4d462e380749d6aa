/*
 * One leader entry with contact details, salary, age, sex, type and user number; only live_place
 * and photo_url may be null.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class LeaderListByUserNo(
        val age: Int,
        val contacts_name: String,
        val contacts_phone: String,
        val lead_apply_id: String,
        val live_place: String?,
        val nickname: String,
        val phone: String,
        val photo_url: String?,
        val salary: Double,
        val sex: Int,
        val type: Int,
        val user_no: Int
)
