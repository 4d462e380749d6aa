package cn.valtetor.aikaishi.ui.crew.joingroup

/**
 * Only is_join == 1 is treated as joined. The adapter shows the nullable text fields as empty
 * strings.
 */
data class LeadGroupInfo(
        val group_id : String,          //圈子ID
        val group_title : String?,       //圈子名字
        val is_join :Int,           //用户是否已经加入该圈子
        val theme_num : Int,        //圈子帖子数量
        val group_num :Int,         // 圈子人数数量
        val nickname :String?,      //圈子主人名字
        val photo_url :String?,     //圈主头像url
        val sex :Int,               //圈主性别
        val user_no :Int            //圈主编号
)
