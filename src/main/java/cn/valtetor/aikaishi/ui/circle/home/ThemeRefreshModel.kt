/*
 * Wraps a single Boolean, isFresh, in its own data class.
 */
package cn.valtetor.aikaishi.ui.circle.home

data class ThemeRefreshModel(
    val isFresh:Boolean
)
