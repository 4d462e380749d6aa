/*
 * Holds one list response: a status string, a message, and the FreeExamine entries.
 */
package cn.valtetor.aikaishi.ui.audit

data class FreeExamineModel(
    val context: ArrayList<FreeExamine>,
    val message: String,
    val status: String
)
