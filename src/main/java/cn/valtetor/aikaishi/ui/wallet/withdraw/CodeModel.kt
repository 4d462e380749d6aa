/*
 * Immutable response holder carrying a message, a status and a String context, extending
 * BaseModel.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import cn.valtetor.aikaishi.ui.main.BaseModel

data class CodeModel(
        val message: String,
        val status: String,
        val context: String) : BaseModel()
