/*
 * One settlement row for DirectorSettleAdapter; age, location, name and photo may be null.
 */
package cn.valtetor.aikaishi.ui.crew.settle

class LeadSettle(
        val age: Int?,
        val create_time: Long,
        val live_place: String?,
        val nickname: String?,
        val photo_url: String?,
        /** 演员协议价格 */
        val actor_association_salary: String,
        val salary: Double,
        val sex: Int,
        val type: Int,
        val user_no: Int,
        /** 召集者no */
        val lead_user_no: String
)
