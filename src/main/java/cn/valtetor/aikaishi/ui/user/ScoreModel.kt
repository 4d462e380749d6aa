package cn.valtetor.aikaishi.ui.user

/**
 * 评分模型
 */
data class ScoreModel(val negative: Int, val satisfy: Int)
