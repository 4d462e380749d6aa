/*
 * Wraps a LabelModel as context, together with message and status strings.
 */
package cn.valtetor.aikaishi.bean

data class LabelModelResponse(val context: LabelModel, val message: String, val status: String)
