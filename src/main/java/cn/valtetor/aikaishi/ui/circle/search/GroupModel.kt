/*
 * Holds one group from the search response; the presenter reads group_id and is_join to route a
 * tap, and group_image is the only nullable field.
 */
package cn.valtetor.aikaishi.ui.circle.search

data class GroupModel(
        val group_about: String,
        val group_code: String,
        val group_id: String,
        val group_image: String?,
        val group_price: Int,
        val group_title: String,
        val group_type: Int,
        val is_free: Int,
        val is_join: Int,
        val member_identity: Int,
        val nickname: String,
        val phone: String,
        val theme_count: Int,
        val user_count: Int,
        val user_no: Int,
        val validity_type: Int,
        val photo_url: String
)
