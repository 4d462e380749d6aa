package cn.valtetor.aikaishi.ui.crew

import cn.valtetor.aikaishi.ui.main.BaseModel

/*
请求戏人详情信息返回json最外层
 */
data class CrewDetailModel(
        val message: String?,
        val status: String,
        val context: CrewDetail
): BaseModel()
