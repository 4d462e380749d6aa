/*
 * Response wrapper pairing a WalletAccount payload with message and status strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class WalletAccountModel(
    val context: WalletAccount,
    val message: String,
    val status: String
)
