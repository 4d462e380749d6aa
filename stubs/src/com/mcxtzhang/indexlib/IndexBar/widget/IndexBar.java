// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves; holds only
// the members the app calls.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The letter column beside an indexed list. setmSourceDatas sorts the list in place by index tag
 * (A-Z, then #) and by its text in pinyin order, so the list, its decoration and this bar agree.
 * Touching a letter shows it in the pressed TextView and scrolls the list to the letter's first
 * item.
 */
public class IndexBar extends View {

    private static final String[] ALL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<>();
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private boolean needRealIndex;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        resetLetters();
    }

    /** Shows the touched letter while a finger is on the bar. */
    public IndexBar setmPressedShowTextView(TextView textView) {
        this.pressedShowTextView = textView;
        return this;
    }

    /** true: only the letters the data has; false: A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        resetLetters();
        return this;
    }

    /** The list's layout manager, scrolled when a letter is touched. */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** The list's items; sorted here in place. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas == null ? new ArrayList<BaseIndexPinyinBean>() : sourceDatas;
        sort(this.sourceDatas);
        resetLetters();
        return this;
    }

    private static <T extends BaseIndexPinyinBean> void sort(List<T> datas) {
        final Comparator<Object> collator = Build.VERSION.SDK_INT >= 24
                ? android.icu.text.Collator.getInstance(Locale.CHINESE)
                : Collator.getInstance(Locale.CHINESE);
        Collections.sort(datas, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String ta = a.getBaseIndexTag();
                String tb = b.getBaseIndexTag();
                if (!ta.equals(tb)) {
                    if ("#".equals(ta)) return 1;
                    if ("#".equals(tb)) return -1;
                    return ta.compareTo(tb);
                }
                return collator.compare(String.valueOf(a.getTarget()), String.valueOf(b.getTarget()));
            }
        });
    }

    private void resetLetters() {
        letters.clear();
        if (needRealIndex) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (!letters.contains(tag)) letters.add(tag);
            }
        } else {
            Collections.addAll(letters, ALL_LETTERS);
        }
        requestLayout();
        invalidate();
    }

    private float letterHeight() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each letter's slot is a 27th of the padded height, even when setNeedRealIndex(true)
        // shows fewer letters, so a short set of letters sits at the top; onDraw and onTouchEvent
        // both use this slot height. The library divides the height by the number of letters it
        // shows, so its letters always fill the bar.
        return letters.isEmpty() ? 0 : (float) content / ALL_LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = letterHeight();
        if (h <= 0) return;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float centerY = getPaddingTop() + h * i + h / 2f;
            canvas.drawText(letters.get(i), x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = letterHeight();
        if (h <= 0 || letters.isEmpty()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / h);
                index = Math.max(0, Math.min(index, letters.size() - 1));
                String letter = letters.get(index);
                setBackgroundColor(0x22000000);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.VISIBLE);
                    pressedShowTextView.setText(letter);
                }
                scrollTo(letter);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                setBackgroundColor(0x00000000);
                if (pressedShowTextView != null) pressedShowTextView.setVisibility(View.GONE);
                return true;
        }
    }

    private void scrollTo(String letter) {
        if (layoutManager == null) return;
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
