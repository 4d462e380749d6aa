/*
 * Response wrapper holding status, message and a list of GroupModel entries in context.
 */
package cn.valtetor.aikaishi.ui.circle.more

import cn.valtetor.aikaishi.ui.circle.search.GroupModel

data class GroupMoreModel(
    val context: ArrayList<GroupModel>,
    val message: String,
    val status: String
)
