package cn.valtetor.aikaishi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import android.widget.ImageView
import kotlin.math.max

class SquareView: ImageView{
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An unspecified side takes the other side's spec; otherwise max compares whole MeasureSpec
        // ints, mode bits included. The chosen spec is applied to both sides.
        val length = when {
            MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED -> widthMeasureSpec
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED -> heightMeasureSpec
            else -> max(widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(length, length)
    }
}
