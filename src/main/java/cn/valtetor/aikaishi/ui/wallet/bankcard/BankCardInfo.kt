/*
 * Card record returned by the server. The activity shows its realName and a masked bankCardNum.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcard

data class BankCardInfo(
    val bankCardId: String,
    val bankCardNum: String,
    val bankName: String,
    val realName: String,
    val userNo: Int,
    val createTime:Long
) {
    override fun toString(): String {
        return "BankCardInfo(bankCardId='$bankCardId', bankCardNum='$bankCardNum', bankName='$bankName', realName='$realName', userNo=$userNo, createTime=$createTime)"
    }
}
