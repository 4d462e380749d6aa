/*
 * Server envelope: status decides whether context or message is used.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcard

data class BankCardResponse(val context: BankCardInfo, val message: String,val status:String)
