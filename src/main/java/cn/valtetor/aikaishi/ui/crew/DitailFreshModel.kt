/*
 * Carries one flag saying whether detail data should be refreshed.
 */
package cn.valtetor.aikaishi.ui.crew

data class DitailFreshModel(
        val isFresh: Boolean
)
