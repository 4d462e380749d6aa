/*
 * Same shape as CodeModel, except that context may hold any value or be null.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import cn.valtetor.aikaishi.ui.main.BaseModel

data class MoneyModel(
        val message: String,
        val status: String,
        val context: Any?
) : BaseModel()
