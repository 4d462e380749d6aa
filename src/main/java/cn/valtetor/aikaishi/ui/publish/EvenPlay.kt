package cn.valtetor.aikaishi.ui.publish

import java.util.ArrayList

/**
 * 发布活动模型
 */

data class EvenPlay(
        val result: ArrayList<PlayActorDate>,
        val crew_id:String?,
        val role_name: String?,
        val actor_require_id: String,
        val actor_name: String,
        val lead_name: String,
        val order_id: String?,
        val photo_url: String?,
        val totlesalary: Double,
        val num:Int,
        val sex:Int,
        val user_no:Int
)
