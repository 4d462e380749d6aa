/*
 * Response wrapper carrying LeadSettle rows with message and status.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import cn.valtetor.aikaishi.ui.main.BaseModel

import java.util.ArrayList

class LeadSettleModel(
        val context: ArrayList<LeadSettle>,
        val message: String,
        val status: String) : BaseModel()
