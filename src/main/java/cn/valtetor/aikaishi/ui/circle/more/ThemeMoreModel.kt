/*
 * Data holder pairing a list of theme entries with a message and status string.
 */
package cn.valtetor.aikaishi.ui.circle.more

import cn.valtetor.aikaishi.ui.circle.search.ThemeModel

data class ThemeMoreModel(val context: ArrayList<ThemeModel>, val message: String, val status: String
)
