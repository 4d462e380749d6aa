/*
 * Response wrapper holding a status, a message and a list of posts.
 */
package cn.valtetor.aikaishi.ui.circle.home

data class ThemeInfoModel(
    val message:String,
    val status:String,
    val context:ArrayList<ThemeInfo>
)
