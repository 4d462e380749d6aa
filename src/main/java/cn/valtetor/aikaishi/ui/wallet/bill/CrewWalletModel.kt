/*
 * Pairs a CrewWallet payload with message and status strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class CrewWalletModel(val context: CrewWallet, val message: String, val status: String)
