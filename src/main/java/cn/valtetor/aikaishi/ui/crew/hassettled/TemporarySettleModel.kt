/*
 * Carries TemporarySettle records in context, alongside message and status strings, as a
 * BaseModel.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

import cn.valtetor.aikaishi.ui.main.BaseModel

data class TemporarySettleModel(
    val context: ArrayList<TemporarySettle>,
    val message: String,
    val status: String
) : BaseModel()
