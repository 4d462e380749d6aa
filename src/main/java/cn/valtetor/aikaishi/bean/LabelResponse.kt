/*
 * Wraps a list of LabelBean as context, together with message and status strings.
 */
package cn.valtetor.aikaishi.bean

data class LabelResponse(val context: ArrayList<LabelBean>, val message: String, val status: String)
