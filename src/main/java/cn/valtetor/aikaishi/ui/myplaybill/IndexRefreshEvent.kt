/*
 * Carries one mutable isNoEvent flag, set when built and changeable afterwards.
 */
package cn.valtetor.aikaishi.ui.myplaybill

class IndexRefreshEvent(isNoEvent: Boolean) {
    var isNoEvent: Boolean = isNoEvent
}
