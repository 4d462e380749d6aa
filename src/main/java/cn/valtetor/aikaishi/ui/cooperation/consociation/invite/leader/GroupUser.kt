/*
 * Profile of one group user. Only user_no is non-null, because the presenter's requests read it.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

data class GroupUser(
        val age: Int?,
        val live_place: String?,
        val nickname: String?,
        val real_name: String?,
        val photo_url: String?,
        val sex: Int?,
        val user_no: Int
)
