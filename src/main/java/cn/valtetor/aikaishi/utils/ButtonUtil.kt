package cn.valtetor.aikaishi.utils

object ButtonUtil {
    private const val MIN_CLICK_DELAY_TIME = 1000L
    private var lastClickTime = 0L

    /** True when the click may go on: at least a second has passed since the last one that did. */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            return true
        }
        return false
    }
}
