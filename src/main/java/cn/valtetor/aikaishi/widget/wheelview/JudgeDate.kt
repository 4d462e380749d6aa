package cn.valtetor.aikaishi.widget.wheelview

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

object JudgeDate {

    /**
     * True when the whole of date reads as a date in pattern.
     */
    fun isDate(date: String, pattern: String): Boolean {
        val format = SimpleDateFormat(pattern, Locale.CHINA)
        format.isLenient = false
        val position = ParsePosition(0)
        return format.parse(date, position) != null && position.index == date.length
    }
}
