package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

/**
 *  @意义: 展示信息实体
 **/
data class GoSettle(
        val actor_require_id: String,
        val age: String,
        val people_num: Int,
        val role_name: String,
        var salary: Float,
        val sex: Int,
        val type: Int,
        val percentage_salary: Int
)
