package cn.valtetor.aikaishi.widget.wheelview

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts for the time wheels.
 */
object DateUtils {

    /**
     * The current month as "yyyy-MM".
     */
    fun currentMonth(): String {
        return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date())
    }

    /**
     * Rewrites a "yyyy-MM-dd HH:mm" text in the given pattern; a text that does not parse is
     * returned as it is.
     */
    fun formateStringH(date: String, pattern: String): String {
        return try {
            val d = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date)
            SimpleDateFormat(pattern, Locale.CHINA).format(d)
        } catch (e: ParseException) {
            date
        }
    }
}
