/*
 * Reads the display metrics once, when constructed; width and height return those stored pixels,
 * so a later rotation does not show.
 */
package cn.valtetor.aikaishi.widget.wheelview

import android.app.Activity
import android.util.DisplayMetrics

/**
 * Size of the activity's screen in pixels.
 */
class ScreenInfo(activity: Activity) {

    private val metrics = DisplayMetrics()

    init {
        activity.windowManager.defaultDisplay.getMetrics(metrics)
    }

    val width: Int
        get() = metrics.widthPixels

    val height: Int
        get() = metrics.heightPixels
}
