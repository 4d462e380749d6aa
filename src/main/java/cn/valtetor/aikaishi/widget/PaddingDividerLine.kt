/*
 * Reserves room after each item in getItemOffsets and paints the drawable into that room in
 * onDraw, so the two methods must agree on which items get a divider and on the drawable's
 * intrinsic size.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * List divider drawn with a drawable between items, inset by padding pixels at the start (left for
 * a vertical list, top for a horizontal one). No divider after the last item.
 */
class PaddingDividerLine(context: Context, private val orientation: Int, private val padding: Int) :
        RecyclerView.ItemDecoration() {

    private var mDivider: Drawable? = null

    private val mBounds = Rect()

    init {
        // Until setDrawable is called, the theme's list divider is used.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = a.getDrawable(0)
        a.recycle()
    }

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no drawable nothing is drawn, and getItemOffsets reserves no room either, so items
        // sit flush.
        val divider = mDivider ?: return
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            // The last item is found through state.itemCount, so a child that is only the last one
            // on screen still gets its divider.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            if (orientation == RecyclerView.VERTICAL) {
                // Adding translationY makes the divider follow an item while it animates. The
                // divider fills the last intrinsicHeight pixels of the decorated bounds, which is
                // the room getItemOffsets reserved: a bottom of 200 and a height of 2 draw rows
                // 198 to 200.
                val bottom = mBounds.bottom + Math.round(child.translationY)
                divider.setBounds(parent.paddingLeft + padding, bottom - divider.intrinsicHeight,
                        parent.width - parent.paddingRight, bottom)
            } else {
                // The same as the vertical case, turned sideways: the divider takes the last
                // intrinsicWidth pixels on the right, and translationX moves it with the item.
                val right = mBounds.right + Math.round(child.translationX)
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop + padding,
                        right, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider
        if (divider == null || parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            // Zero offsets for the last item match onDraw skipping it, so no empty gap is left at
            // the end.
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }
}
