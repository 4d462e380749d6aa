/*
 * Pairs a status string and nullable message with a list of ContinueTime entries.
 */
package cn.valtetor.aikaishi.ui.crew

data class ContinueModel(val status: String, val message: String?, val context: ArrayList<ContinueTime>)
