/*
 * One leader record returned for an actor's require; the cancel screen shows its contact fields
 * and uses user_no to open the profile.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor

data class LeaderByActor(
        val age: Int,
        val contacts_name: String,
        val contacts_phone: String,
        val lead_apply_id: String,
        val live_place: String,
        val nickname: String,
        val phone: String,
        val photo_url: String?,
        val salary: Float,
        val sex: Int,
        val type: Int,
        val user_no: Int
)
