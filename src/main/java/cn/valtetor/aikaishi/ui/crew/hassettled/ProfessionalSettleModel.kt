/*
 * A response whose context list holds settled professionals, along with a status string and a
 * message.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

data class ProfessionalSettleModel(
    val context: ArrayList<ProfessionalSettle>,
    val message: String,
    val status: String
) : BaseModel()
