/*
 * Holds one isFresh flag that can be reassigned after construction.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

data class ConsociationFreshModel(var isFresh: Boolean)
