/*
 * Payload of EndSettleModel: a payment count and salary text.
 */
package cn.valtetor.aikaishi.ui.crew.settle

class Settle(
        val payNum: Int,
        val paySalary: String
)
