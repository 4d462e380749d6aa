/*
 * Bundles a create_time string with its list of RecruitDetail children.
 */
package cn.valtetor.aikaishi.ui.crew

data class ContinueTime(val create_time: String, val children: ArrayList<RecruitDetail>)
