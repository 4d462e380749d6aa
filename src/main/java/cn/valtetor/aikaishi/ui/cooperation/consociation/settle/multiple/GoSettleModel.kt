package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

/**
 *  @意义: 类型实体
 **/
data class GoSettleModel(
        val context: ArrayList<GoSettle>,
        val message: String,
        val status: String
)
