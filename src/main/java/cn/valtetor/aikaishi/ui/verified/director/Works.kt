/*
 * Holds one entered work: title, type code, director and actor, all mutable.
 */
package cn.valtetor.aikaishi.ui.verified.director

data class Works(var title: String, var type: Int, var director: String, var actor: String) {
}
