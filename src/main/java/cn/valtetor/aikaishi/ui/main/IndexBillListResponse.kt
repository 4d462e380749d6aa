/*
 * Wraps a list of IndexBill entries with message and status strings, extending BaseModel.
 */
package cn.valtetor.aikaishi.ui.main

import java.util.ArrayList

data class IndexBillListResponse(
    val message: String,
    val status: String,
    val context: ArrayList<IndexBill>
) : BaseModel()
