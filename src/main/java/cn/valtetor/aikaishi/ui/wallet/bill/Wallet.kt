/*
 * Holds three balance amounts as Float values, with no logic.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class Wallet(
    val profit_rmb: Float,
    val rmb: Float,
    val virtual_coin: Float
)
