package cn.valtetor.aikaishi.bean

/**
 * 新增说明 标签model
 */
data class LabelModel(var labelList: ArrayList<Label>, var specialList: ArrayList<Label>)
