package cn.valtetor.aikaishi.ui.crew.signature

/**
 * Property names mirror the response keys listed below, so they keep the server's snake_case
 * spelling.
 */
class LeadSettle(
    /**
     * age : 18
     * create_time : 1527078160
     * live_place :
     * nickname :
     * photo_url :
     * salary : 0
     * sex : 0
     * type : 3
     * user_no :
     * lead_user_no :
     */

    val age: Int,
    val create_time: Long,
    val live_place: String,
    val nickname: String,
    val photo_url: String,
    val salary: Int,
    val sex: Int,
    val type: Int,
    val user_no: Int,
    val lead_user_no: Int

)
