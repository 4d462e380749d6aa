/*
 * Carries one order's subsidy amount and its explanations, all as strings.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra

data class SubsidyModel(
    val order_id: String,
    val actor_salary_explain: String,
    val subsidy_salary: String,
    val subsidy_salary_explain: String
)
