/*
 * Wraps a single floating-point amount, rmb, as an immutable value.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

data class CrewWallet(val rmb: Float)
