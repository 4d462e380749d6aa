package cn.valtetor.aikaishi.widget.wheelview

import android.view.View
import android.widget.NumberPicker

import cn.valtetor.aikaishi.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date-with-weekday, hour and minute wheels inside a popup view. The view must hold three
 * NumberPickers: R.id.wheel_week_day, R.id.wheel_week_hour and R.id.wheel_week_minute. Without
 * hasSelectTime only the day wheel shows and the time is 00:00.
 */
class WheelWeekMain(private val view: View, private val hasSelectTime: Boolean) {

    /** Screen height in pixels, given by the caller. */
    var screenheight: Int = 0

    /** Days offered by the day wheel, from the start day on. */
    private val DAY_COUNT = 365

    private val mDay: NumberPicker = view.findViewById(R.id.wheel_week_day)

    private val mHour: NumberPicker = view.findViewById(R.id.wheel_week_hour)

    private val mMinute: NumberPicker = view.findViewById(R.id.wheel_week_minute)

    /** Midnight of the first day on the day wheel. */
    private val mStart: Calendar = Calendar.getInstance()

    /**
     * Opens the wheels at the given moment (month 0-based, as Calendar), which is also the first
     * day offered.
     */
    fun initDateTimePicker(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        mStart.clear()
        mStart.set(year, month, day, 0, 0, 0)

        val format = SimpleDateFormat("MM月dd日 EEE", Locale.CHINA)
        val labels = Array(DAY_COUNT) {
            val c = mStart.clone() as Calendar
            c.add(Calendar.DATE, it)
            format.format(c.time)
        }
        mDay.displayedValues = null
        mDay.minValue = 0
        mDay.maxValue = DAY_COUNT - 1
        mDay.displayedValues = labels
        mDay.wrapSelectorWheel = false
        mDay.value = 0

        mHour.minValue = 0
        mHour.maxValue = 23
        mHour.setFormatter { String.format(Locale.US, "%02d", it) }
        mHour.value = if (hasSelectTime) hour else 0

        mMinute.minValue = 0
        mMinute.maxValue = 59
        mMinute.setFormatter { String.format(Locale.US, "%02d", it) }
        mMinute.value = if (hasSelectTime) minute else 0

        val timeVisibility = if (hasSelectTime) View.VISIBLE else View.GONE
        mHour.visibility = timeVisibility
        mMinute.visibility = timeVisibility
    }

    private fun selected(): Calendar {
        val c = mStart.clone() as Calendar
        c.add(Calendar.DATE, mDay.value)
        c.set(Calendar.HOUR_OF_DAY, if (hasSelectTime) mHour.value else 0)
        c.set(Calendar.MINUTE, if (hasSelectTime) mMinute.value else 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c
    }

    /** The picked moment as "yyyy-MM-dd HH:mm". */
    val time: String?
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(selected().time)

    /** The picked moment in milliseconds. */
    val timeChuo: Long?
        get() = selected().timeInMillis
}
