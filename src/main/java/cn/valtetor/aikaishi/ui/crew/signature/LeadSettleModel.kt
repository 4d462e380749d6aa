/*
 * Response wrapper: the LeadSettle list in context, plus a message and status string.
 */
package cn.valtetor.aikaishi.ui.crew.signature

import java.util.ArrayList

class LeadSettleModel(
    /**
     * context : [LeadSettle]
     * message : 操作成功
     * status : 200
     */

    val context: ArrayList<LeadSettle>,
    val message: String,
    val status: String

)
