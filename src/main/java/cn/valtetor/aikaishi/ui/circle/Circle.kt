package cn.valtetor.aikaishi.ui.circle

/**
 * @Description : 圈子
 */
data class Circle(
        val phone:String,
        val group_code:String,
        val nickname:String,
        val group_image:String?,
        val photo_url:String?,
        val group_id:String,
        val validity_type:Int,
        val user_no:Int,
        val member_identity:Int,
        val group_title:String,
        val theme_count:Int,
        val is_expire:Int,
        val group_price:Int,
        val user_count:Int,
        val group_about:String,
        val is_free:Int,
        val group_type:String
)
