package cn.valtetor.aikaishi.bean

/**
 * 新增说明 标签类别
 */
data class LabelSection(var labelInfo: LabelBean? = null, var isChecked: Boolean? = false)
