/*
 * Holds SettleListSettle records in context, plus message and status strings.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

import cn.valtetor.aikaishi.ui.main.BaseModel

data class SettleModel(
    val context: ArrayList<SettleListSettle>,
    val message: String,
    val status: String
) : BaseModel()
