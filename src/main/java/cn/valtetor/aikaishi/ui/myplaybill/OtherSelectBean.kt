/*
 * Mutable pair of optional text and a selection flag, unselected by default.
 */
package cn.valtetor.aikaishi.ui.myplaybill

class OtherSelectBean(var text: String? = "", var isselect: Boolean = false)
