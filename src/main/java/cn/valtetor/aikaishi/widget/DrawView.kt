/*
 * Lets the user draw freehand red strokes on a transparent view. Touch events extend a single
 * Path, and onDraw strokes it with a 3px anti-aliased paint. Strokes accumulate in that Path
 * across gestures.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

//涂鸦view
 class DrawView : View {

    private lateinit var mPaint: Paint
    private lateinit var mPath: Path
    private var mPaintWidth = 3f
    private var mPaintColor = Color.RED
    /**
     * The alpha byte is 0, so the board background is fully transparent.
     */
    private var mBoardBackground = 0x00FFFFFF

    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        init()
    }

    constructor(context: Context, attr: AttributeSet, resId: Int) : super(context, attr, resId){
        init()
    }

    private fun init(){
        mPaint = Paint()
        mPath = Path()
        setBackgroundColor(mBoardBackground)
        mPaint.color = mPaintColor
        mPaint.strokeWidth = mPaintWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        val touchX = event!!.x
        val touchY = event.y

        when (event.action) {
            // moveTo starts a new sub-path without clearing earlier ones, so separate strokes are
            // not joined to each other.
            MotionEvent.ACTION_DOWN -> mPath.moveTo(touchX, touchY)
            MotionEvent.ACTION_MOVE ->{
                // Stops an enclosing scrolling parent from taking over the gesture while drawing.
                // ACTION_CANCEL hands control back.
                parent.requestDisallowInterceptTouchEvent(true)
                mPath.lineTo(touchX, touchY)
            }
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }

        invalidate()

        // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(mPath, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(Math.max(widthMeasureSpec, heightMeasureSpec), Math.max(widthMeasureSpec, heightMeasureSpec))
    }

}
