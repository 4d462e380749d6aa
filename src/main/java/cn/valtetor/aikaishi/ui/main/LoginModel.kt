/*
 * Immutable holder for a single Boolean flag named isSave.
 */
package cn.valtetor.aikaishi.ui.main

data class LoginModel(
    val isSave: Boolean
)
