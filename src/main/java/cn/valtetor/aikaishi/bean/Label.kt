/*
 * Carries one label's name and id, plus an Int checked state that defaults to 0.
 */
package cn.valtetor.aikaishi.bean

data class Label(var label_name: String? = null, var isChecked: Int? = 0, var label_id: String? = null)
