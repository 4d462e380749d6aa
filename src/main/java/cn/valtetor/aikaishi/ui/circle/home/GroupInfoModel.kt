/*
 * Pairs a non-null GroupInfo in context with status and message strings.
 */
package cn.valtetor.aikaishi.ui.circle.home

data class GroupInfoModel(
        val message: String,
        val status: String,
        val context: GroupInfo
)
