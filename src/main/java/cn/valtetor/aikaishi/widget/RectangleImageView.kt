/*
 * An ImageView whose measured height follows its width, not the height its parent offers.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class RectangleImageView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle)

    /**
     * The incoming height spec is ignored. The width's size is scaled and its mode kept, so an
     * EXACTLY 900 px width gives an EXACTLY 600 px height spec. Integer division rounds down, so
     * 100 gives 66.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is two thirds of the width
        val length = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(widthMeasureSpec) * 2 / 3,
                View.MeasureSpec.getMode(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, length)
    }
}
