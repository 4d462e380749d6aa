/*
 * Shows a bottom date picker dialog and keeps the chosen date as formatted text, plus helpers that
 * format a Date with fixed SimpleDateFormat patterns. The dialog's save button pushes the wheel
 * value to the selection listener, which formats it by the format code into the shared timeStr.
 * getTimeStr reads that value, so it only reflects a save made before the call.
 */
package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 时间选择 封装
 */
object TimeSelectUtil {
    /**
     * 只包含年
     */
    val ONLY_YY = 0
    /**
     * 只包含年月
     */
    val ONLY_YYMM = 1
    /**
     * 只包含年月日
     */
    val ONLY_YYMMDD = 2
    /**
     * 包含完整的年月日时分秒
     */
    val WHOLE_TIME = 3

    /// 中文时间
    /**
     * 只包含年
     */
    val CHINESE_TIME_YY = 4
    /**
     * 只包含年月
     */
    val CHINESE_TIME_YYMM = 5
    /**
     * 只包含年月日
     */
    val CHINESE_TIME_YYMMDD = 6
    /**
     * 包含完整的年月日时分秒
     */
    val CHINESE_TIME = 7

    private var pvTime: TimePickerView? = null
    /**
     * Shared by every picker opened through this object, it keeps the last stored selection until
     * another save overwrites it.
     */
    private var timeStr = ""//时间选择的结果  配合get方法进行使用

    /**
     * format chooses the text pattern from the constants above, booleanArray picks which of the
     * six wheels labelled year to second are shown, and title fills the dialog header.
     */
    fun initTimePicker(context: Context, format: Int, booleanArray: BooleanArray, title: String) {//Dialog 模式下，在底部弹出
        // 选择的时间
        var selectedDate: Calendar? = Calendar.getInstance()
        // 获取当前时间
        val currDate: Date
        currDate = Date(System.currentTimeMillis())
        val currDateStr = getTimeYYmmdd(currDate)
        // 理论上的时间
        val times = currDateStr.split("-")
        val startDate = Calendar.getInstance()
        // Calendar months count from zero, so a month part of "07" becomes 6. Only year, month and
        // day are set, so startDate keeps the current time of day and serves as the lower bound of
        // the range, which excludes earlier dates.
        startDate.set(times[0].toInt(), times[1].toInt() - 1, times[2].toInt())

        val endDate = Calendar.getInstance()
        // The range ends ten years after today, so it always lies after its start.
        endDate.add(Calendar.YEAR, 10)


        pvTime = TimePickerView.Builder(context, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {


                // Each code uses the matching helper below, e.g. ONLY_YYMM stores yyyy-MM and
                // WHOLE_TIME stores yyyy-MM-dd HH:mm:ss.
                if (format == ONLY_YY) {
                    timeStr = getTimeYY(date!!)
                } else if (format == ONLY_YYMM) {
                    timeStr = getTimeYYmm(date!!)
                } else if (format == ONLY_YYMMDD) {
                    timeStr = getTimeYYmmdd(date!!)
                } else if (format == WHOLE_TIME) {
                    timeStr = getTime(date!!)
                } else if (format == CHINESE_TIME) {

                } else if (format == CHINESE_TIME_YY) {

                }
            }
        })
            .setLayoutRes(R.layout.time_picker_dialog_layout,
                object : CustomListener {
                    override fun customLayout(v: View?) {
                        val optionSpickerTitle = v!!.findViewById<TextView>(R.id.optionSpickerTitle)

                        optionSpickerTitle.text = title

                        val save = v!!.findViewById<RelativeLayout>(R.id.optionSpickerSave)

                        save.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View?) {
                                // returnData passes the wheels' current date to the
                                // OnTimeSelectListener above, which sets timeStr; it runs before
                                // dismiss so the value is taken while the dialog is still open.
                                pvTime!!.returnData()
                                pvTime!!.dismiss()
                            }

                        })


                    }


                })
            .setType(booleanArray)
            .setLabel("年", "月", "日", "时", "分", "秒") //默认设置为年月日时分秒"年", "月", "日", "时", "分", "秒"
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都有label
            .setDividerColor(Color.DKGRAY)
            .setContentSize(21)
            .setSubmitColor(context.getResources().getColor(R.color.login_layout_logo_bgcolor))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .build()
        // The dialog shows at once and the result arrives later through the listener, so
        // getTimeStr called right after this returns the earlier value.
        pvTime!!.show()
    }

    fun getTimeStr(): String? {
        // An empty string stands for no selection yet and is returned as null.
        return if (timeStr != "") timeStr else null
    }

    /**
     * 时间转换
     */
    fun getTime(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    /**
     * 时间转换
     */
    fun getNewTime(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd-HH-mm")
        return format.format(date)
    }


    /**
     * 时间转换
     */
    fun getHanTime(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy年MM月dd日 HH: mm")
        return format.format(date)
    }
    /**
     * 时间转换
     */
    fun getTimeWithChinese(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy.MM.dd HH点mm分")
        return format.format(date)
    }
    /**
     * 时间转换
     */
    fun getTimeYYmmdd(date: Date): String { //可根据需要自行截取数据显示
        // initTimePicker also uses this to split today into year, month and day, so changing the
        // pattern breaks that parse.
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 时间转换
     */
    fun getTimeYY(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy")
        return format.format(date)
    }

    /**
     * 时间转换
     */
    fun getTimeYYmm(date: Date): String { //可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM")
        return format.format(date)
    }


}
