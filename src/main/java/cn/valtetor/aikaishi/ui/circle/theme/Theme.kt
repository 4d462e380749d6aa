package cn.valtetor.aikaishi.ui.circle.theme

/**
 * 帖子详细（详情）
 */
data class Theme(
        val commentList:ArrayList<Comment>,//评论
        val create_time:Long,//主题发布时间
        val group_code:String,//小组编号（加入小组号码，可自动验证）
        val group_id:String,//小组id
        val group_title:String,//小组名称
        val is_collection:Int,//是否收藏 0没有收藏  1收藏
        val is_cream:Int,//是否精华 0不是精华 1是精华
        val is_like:Int,//是否点赞 0没有点赞 1点赞
        val is_my:Int,//是否是自己的主题（判断删除自己显示）  0不是  1表示是
        val is_top:Int,//是否置顶 0不是 1置顶
        val likeList:ArrayList<Like>,//点赞
        val member_identity:Int,//1表示圈主 0表示不是圈主
        val nickname:String,//用户昵称  （匿名的时候显示匿名）
        val photo_url:String,//用户头像  （匿名的时候显示为空）
        val question_answer:String,//提问的选项 （1 提问  2 专家   3 血友病  4 儿童  5 成人）
        val question_nickname:String,//提问者昵称
        val question_photo:String,//提问者头像
        val rewardList:ArrayList<Reward>,//奖赏
        val theme_file:String,//文件
        val theme_id:String,//主题id
        val theme_image:ArrayList<String>,//主题配图（数组）（字段）
        val theme_txt:String,//发布主题说说
        val theme_type:Int,//1 主题普通 2 赠送礼币奖励 3活动主题4任务
        val user_no:Int//用户编号
)
