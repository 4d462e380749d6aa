/*
 * Holds one theme from the search results; ThemeAdapter displays its theme_txt, group_title,
 * nickname and millisecond create_time.
 */
package cn.valtetor.aikaishi.ui.circle.search

data class ThemeModel(
    val create_time: Long,
    val group_code: String,
    val group_id: String,
    val group_title: String,
    val is_join: Int,
    val is_my: Int,
    val nickname: String,
    val theme_file: String,
    val theme_id: String,
    val theme_image: String,
    val theme_txt: String,
    val theme_type: Int
)
