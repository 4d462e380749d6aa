/*
 * Holds string field names; VIDEO_ID and COVER_URL are camel case, unlike the snake-case keys.
 */
package cn.valtetor.aikaishi.constant

object JsonKey {
    val ORDER_ID = "order_id"
    val ACTOR_SALARY_EXPLAIN = "actor_salary_explain"
    val SUBSIDY_SALARY = "subsidy_salary"
    val SUBSIDY_SALARY_EXPLAIN = "subsidy_salary_explain"

    val VIDEO_ID = "videoId"
    val COVER_URL = "coverURL"
}
