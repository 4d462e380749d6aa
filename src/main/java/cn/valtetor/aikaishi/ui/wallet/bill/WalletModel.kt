/*
 * Response wrapper pairing a Wallet payload with message and status strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class WalletModel(
    val context: Wallet,
    val message: String,
    val status: String
)
