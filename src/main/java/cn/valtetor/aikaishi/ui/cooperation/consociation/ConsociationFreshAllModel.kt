/*
 * Immutable value holder for one isFresh flag, with data-class equality.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

data class ConsociationFreshAllModel(val isFresh: Boolean)
