/*
 * Clips the ordinary ImageView drawing to a rounded rectangle the size of the view.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView drawn with rounded corners (posters, crew images).
 */
class RoundImageView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle)

    /** Corner radius: 6dp. */
    private val mRadius = 6 * resources.displayMetrics.density

    private val mPath = Path()

    private val mRect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw from the current size, so a resize needs no extra
        // handling.
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mPath.reset()
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW)
        // Saving before clipPath and restoring afterwards keeps the clip from applying to anything
        // drawn later on this canvas.
        val save = canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
