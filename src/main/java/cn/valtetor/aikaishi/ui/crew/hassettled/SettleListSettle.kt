package cn.valtetor.aikaishi.ui.crew.hassettled

/**
 * 实际结算的演员信息
 */
data class SettleListSettle(
    val age: Int?,
    val salary: Double,
    val even_salary: Double,
    val actor_association_salary: Double,
    val even_actor_association_salary: Double,
    val num: Int?,
    val even_play_num: Int,
    val unpaidNum : Int,
    val paySalary : Double,
    val payNum : Int,
    val unpaidSalary : Double,
    val is_even_play : Int?,
    val total_salary: Double,
    val real_name: String?,
    val photo_url: String?,
    val order_ids: String,
    val sex: Int,
    val leader_user_no: String,
    val live_place: String?,
    val temporarySettlement: ArrayList<NewActorSettle>,
    val professionalSettlement: ArrayList<NewActorSettle>
)
