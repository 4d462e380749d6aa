// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves; holds only
// the members the app calls.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a letter title above the first item of each index group of a list, and keeps the current
 * group's title pinned at the top while scrolling. Adapter position i is item i of the data.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textLeft;
    private List<? extends BaseIndexPinyinBean> datas;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas == null ? new ArrayList<BaseIndexPinyinBean>() : datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textLeft = (int) (16 * density);
        backgroundPaint.setColor(0xFFEEEEEE);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /** The items the titles are worked out from. */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas == null ? new ArrayList<BaseIndexPinyinBean>() : datas;
        return this;
    }

    private String tagAt(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position).getBaseIndexTag() : null;
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin;
            drawTitle(c, left, right, bottom - titleHeight, bottom, tagAt(position));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String tag = tagAt(position);
        if (tag == null) return;
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        int top = parent.getPaddingTop();
        boolean pushed = false;
        if (holder != null && tag.equals(tagAt(position)) && !tag.equals(tagAt(position + 1))) {
            View child = holder.itemView;
            if (child.getBottom() < top + titleHeight) {
                // the next group's title pushes this one up
                c.save();
                c.translate(0, child.getBottom() - (top + titleHeight));
                pushed = true;
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top, top + titleHeight, tag);
        if (pushed) c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(tag, left + textLeft, baseline, textPaint);
    }
}
