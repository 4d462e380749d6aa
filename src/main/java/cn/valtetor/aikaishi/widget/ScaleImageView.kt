package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * Image viewer page: the image is fitted to the view, pinch zooms (1x to 4x), a zoomed image can
 * be dragged, a double tap returns to the fitted size. Works with scaleType MATRIX.
 */
class ScaleImageView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle)

    private val MAX_SCALE = 4f

    private val mBaseMatrix = Matrix()

    private val mMatrix = Matrix()

    /** Zoom over the fitted size. */
    private var mScale = 1f

    private val mScaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (mScale * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            val factor = target / mScale
            mScale = target
            mMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (mScale <= 1f) return false
            mMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            resetMatrix()
            return true
        }
    })

    /**
     * False while the ImageView constructor runs (it may set a drawable before these fields exist).
     */
    private var mReady: Boolean

    init {
        mReady = true
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed && mReady) resetMatrix()
        return changed
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        if (mReady) resetMatrix()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (mReady) resetMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        mScaleDetector.onTouchEvent(event)
        mGestureDetector.onTouchEvent(event)
        // While zoomed the pager must not take the drag.
        parent?.requestDisallowInterceptTouchEvent(mScale > 1f)
        return true
    }

    /**
     * Fits the drawable inside the view, centred.
     */
    private fun resetMatrix() {
        mScale = 1f
        mBaseMatrix.reset()
        mMatrix.reset()
        val d = drawable
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            mBaseMatrix.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                    RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        }
        applyMatrix()
    }

    /**
     * Keeps a zoomed image covering the view where it can, and centred where it is smaller.
     */
    private fun applyMatrix() {
        val m = Matrix(mBaseMatrix)
        m.postConcat(mMatrix)
        val d = drawable
        if (d != null) {
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            m.mapRect(rect)
            var dx = 0f
            var dy = 0f
            if (rect.width() <= width) dx = (width - rect.width()) / 2 - rect.left
            else if (rect.left > 0) dx = -rect.left
            else if (rect.right < width) dx = width - rect.right
            if (rect.height() <= height) dy = (height - rect.height()) / 2 - rect.top
            else if (rect.top > 0) dy = -rect.top
            else if (rect.bottom < height) dy = height - rect.bottom
            mMatrix.postTranslate(dx, dy)
            m.postTranslate(dx, dy)
        }
        imageMatrix = m
    }
}
