package cn.valtetor.aikaishi.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.max

class SquareView: ImageView{
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // max compares whole MeasureSpec ints, mode bits included, and the chosen spec is applied
        // to both sides.
        val length = max(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(length, length)
    }
}
