/*
 * Immutable pairing of a url string with a name string.
 */
package cn.valtetor.aikaishi.ui.user

data class InfoModel(val url: String, val name: String)
