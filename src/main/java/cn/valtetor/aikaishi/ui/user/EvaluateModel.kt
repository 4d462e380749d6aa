package cn.valtetor.aikaishi.ui.user

import cn.valtetor.aikaishi.ui.main.BaseModel

/**
 * 评价返回模型
 */
data class EvaluateModel(val context: ScoreModel, val status: String, val message: String) :
    BaseModel()
