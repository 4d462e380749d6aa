/*
 * Describes a label by id, name, type, sex and creation time, with every field nullable.
 */
package cn.valtetor.aikaishi.bean

data class LabelBean(var labelId: String? = null, var labelName: String? = null, var labelType: Int? = null,
                     var sex: Int? = null, var createTime: Long? = null)
