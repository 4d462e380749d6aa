/*
 * A vertical index strip that draws "#" and A–Z in equal-height slots. It maps a touch's y
 * position to one of those letters. chooseItem links touch handling and drawing:
 * dispatchTouchEvent updates it and calls invalidate, and onDraw then highlights that letter. The
 * listener fires only when the touched letter changes, and lifting the finger clears the highlight
 * and background.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.utils.ColorUtil

class QuickLocationBar : View {

    private val letters =
            arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var mPaint = Paint()
    var letterChangedListener: OnTouchLetterChangedListener? = null
    /**
     * -1 means no letter is highlighted. Otherwise it is an index into letters.
     */
    private var chooseItem = -1


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // Integer division leaves any remainder unused at the bottom. For example, height 550 over
        // 27 letters gives slots of 20 px, with 10 px left over.
        val singleHeight = height / letters.size
        for (i in letters.indices) {
            mPaint.color = ColorUtil.getColor(context, R.color.color_333333)
            mPaint.typeface = Typeface.DEFAULT_BOLD
            //抗锯齿
            mPaint.isAntiAlias = true
            //字体大小
            mPaint.textSize = 20f
            //选中的状态
            if (i == chooseItem) {
                mPaint.color = ColorUtil.getColor(context, R.color.color_bcbcbc)
                //加粗显示
                mPaint.isFakeBoldText = true
            }
            //x轴中间坐标值
            val xPos = width / 2 - mPaint.measureText(letters[i]) / 2
            // Each letter's baseline sits at the bottom of its slot. Letter 0 is drawn at y =
            // singleHeight, and letter 26 at 27 × singleHeight.
            val yPos = (singleHeight * i + singleHeight).toFloat()
            canvas?.let {
                it.drawText(letters[i], xPos, yPos, mPaint)
                // The reset clears isFakeBoldText and the highlight color, so they do not carry
                // over to the next letter.
                mPaint.reset() //重置画笔
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            val action = action
            val y = event.y
            //点击y坐标占总高度的比例*b数组的长度就等于点击b中的个数
            val ratio = y / height
            // For example, at height 540 a touch at y = 45 gives 0.0833 × 27 = 2.25, so index 2
            // ("B"). Values slightly above the top truncate toward zero, so they become 0 ("#").
            // Values past the bottom give 27 or more and are ignored.
            val c = (ratio * letters.size).toInt()
            when (action) { // 按下，滑动，弹起
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    //被选中时颜色跟着改变
                    setBackgroundColor(ColorUtil.getColor(context, R.color.color_bcbcbc))
                    //首次进来b中点击的个数大于0且小于b中的长度
                    if (chooseItem != c && c >= 0 && c < letters.size) {
                        //数组越界
                        letterChangedListener?.touchLetterChanged(letters[c])
                        // The index is stored only when it changes, so dragging within one slot
                        // calls the listener once.
                        chooseItem = c
                        invalidate()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    chooseItem = -1
                    //不被选中的时颜色跟着改变
                    setBackgroundColor(Color.TRANSPARENT)
                    invalidate()
                }
            }
        }
        // Every event is consumed, so this view keeps receiving the MOVE and UP events of a
        // gesture that started on it.
        return true
    }

    /**.
     * 点击字母的监听
     */
    fun setLetterTouchListener(listener: OnTouchLetterChangedListener) {
        letterChangedListener = listener
    }

    interface OnTouchLetterChangedListener {
        /**
         * 触摸到的字母改变
         */
        fun touchLetterChanged(letter: String)
    }
}
