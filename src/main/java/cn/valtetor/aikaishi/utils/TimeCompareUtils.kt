/*
 * Compares a given instant with the current day in the device's default time zone, since each
 * SimpleDateFormat here is built without a zone. Each method formats both times into
 * dash-separated date strings, then compares split fields or parsed days. No state is kept between
 * calls.
 */
package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import com.orhanobut.logger.Logger
import java.text.SimpleDateFormat
import java.util.Date

object TimeCompareUtils {


    @SuppressLint("SimpleDateFormat")
    fun isBefore9(setTime: Long): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd-HH")
        val current = df.format(System.currentTimeMillis())
        val setUp = df.format(setTime)
        val currentList = current.split("-")
        val setUpList = setUp.split("-")
        val yearCompare = setUpList[0].toInt() - currentList[0].toInt()
        val monthCompare = setUpList[1].toInt() - currentList[1].toInt()
        val dayDf = SimpleDateFormat("yyyy-MM-dd")
        // Both days are parsed back to midnight, and the gap is divided by a day and rounded, so a
        // 23- or 25-hour daylight-saving day still counts as 1.
        val dayCompare = Math.round((dayDf.parse(setUp.substring(0, 10))!!.time - dayDf.parse(current.substring(0, 10))!!.time) / 86400000.0).toInt()
        return when {
            yearCompare > 0 && dayCompare >= 2 -> true
            yearCompare < 0 -> false
            yearCompare == 0 && monthCompare > 0 && dayCompare >= 2 -> true
            // A later year with dayCompare 1 (year end to new year) also reaches the hour check:
            // at hour 20 this gives true, at hour 21 false.
            yearCompare == 0 && monthCompare < 0 -> false
            else -> {
                if (dayCompare >= 2) {//如果日期相差2天或者以上则一定小于9点
                    true
                } else dayCompare == 1 && currentList[3].toInt() < 21//如果相差一天 且当前时间小于晚上9点
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun isYesterday(setTime: Long): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd")
        val current = df.format(System.currentTimeMillis())
        val setUp = df.format(setTime)
        val currentList = current.split("-")
        val setUpList = setUp.split("-")
        val yearCompera = setUpList[0].toInt() - currentList[0].toInt()
        val monthCompera = setUpList[1].toInt() - currentList[1].toInt()
        val dayCompera = setUpList[2].toInt() - currentList[2].toInt()
        Logger.i("year:$yearCompera ____ month: $monthCompera ___ day: $dayCompera")
        return when {
            yearCompera > 0 -> true
            yearCompera == 0 -> {
                when {
                    monthCompera > 0 -> {
                        true
                    }
                    monthCompera == 0 -> {
                        (dayCompera > 0)
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun compareCurrent(date: Date): Int {
        val df = SimpleDateFormat("yyyy-MM-dd")
        val current = df.format(System.currentTimeMillis())
        val setUp = df.format(date)
        return compare(current, setUp)
    }

    private fun compare(p1: String, p2: String): Int {
        var ret = 0
        if (p1 != p2) {
            val array1 = p1.split("-")
            val array2 = p2.split("-")
            ret = if (array1[0] == array2[0]) {
                if (array1[1] == array2[1]) {
                    if (array1[2] != array2[2]) {
                        // String order matches numeric order here because the pattern zero-pads
                        // month and day, so "09" sorts before "10".
                        if (array1[2].compareTo(array2[2]) > 0) {
                            1
                        } else {
                            -1
                        }
                    }else 0
                } else {
                    if (array1[1].compareTo(array2[1]) > 0) {
                        1
                    } else {
                        -1
                    }
                }
            } else {
                if (array1[0].compareTo(array2[0]) > 0) {
                    1
                } else {
                    -1
                }

            }
        }
        return ret
    }
}
