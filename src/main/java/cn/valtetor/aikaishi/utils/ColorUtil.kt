/*
 * Reads a color resource value. On API 23 (M) and later it calls the two-argument getColor with a
 * null theme, and below that the one-argument form.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context
import android.os.Build

public class ColorUtil {
    companion object {
        fun getColor(context: Context, colorId: Int): Int {
            var color: Int
            color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.resources.getColor(colorId, null)
            } else {
                context.resources.getColor(colorId)
            }
            return color
        }
    }

}
