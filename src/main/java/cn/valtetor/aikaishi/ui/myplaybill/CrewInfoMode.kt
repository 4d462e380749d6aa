/*
 * Holds the context, message and status strings, with data-class equality and copy.
 */
package cn.valtetor.aikaishi.ui.myplaybill

data class CrewInfoMode(
    val context: String,
    val message: String,
    val status: String
)
