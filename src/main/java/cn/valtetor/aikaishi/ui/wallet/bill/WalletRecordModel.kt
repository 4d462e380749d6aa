/*
 * Holds a status, a message and a list of wallet records.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import java.util.ArrayList

data class WalletRecordModel(
        val context: ArrayList<WalletRecord>,
        val message: String,
        val status: String
)
