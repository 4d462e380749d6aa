/*
 * EventBus event, and a true isFresh makes CircleListActivity reload its first page.
 */
package cn.valtetor.aikaishi.ui.circle

data class FreshModel(val isFresh: Boolean)
