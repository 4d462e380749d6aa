package cn.valtetor.aikaishi.ui.circle.member

/**
 * One circle member row; nickname and photo_url may be null.
 */
data class UserList(
    val agent_level_id: String, //等级
    val agent_level_name: String, //等级名
    val have_answer: Int, //是否有回答
    val member_identity: Int, //1=圈主  其他=成员
    val nickname: String?, //姓名
    val photo_url: String?, //头像
    val user_no: Int
)
