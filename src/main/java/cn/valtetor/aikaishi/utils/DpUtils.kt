/*
 * Converts dp to pixels by screen density; adding 0.5 rounds to nearest.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context

object DpUtils {
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
