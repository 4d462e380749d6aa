/*
 * A tappable settings row with a left tip label and a right action label, inflated from one
 * layout. Clicks on the inner row layout are forwarded to an optional OnActionClickListener.
 * Styled attributes are not read, so text arrives only through the setters.
 */
package cn.valtetor.aikaishi.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;

public class GrayArrowItemView extends LinearLayout {

    private LinearLayout arrowItemLayout;
    private TextView leftTv, rightTv;
    private OnActionClickListener listener;

    public GrayArrowItemView(Context context) {
        super(context);
        initView(context);
    }

    public GrayArrowItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrayArrowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.arrow_item_view_layout, this);
        arrowItemLayout = findViewById(R.id.arrowItemLayout);
        leftTv = findViewById(R.id.leftTv);
        rightTv = findViewById(R.id.rightTv);

        // The listener is looked up on each click, so setListener may be called at any time after
        // construction; with none set, a click is only logged.
        arrowItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                } else {
                    Log.e("---click---", "你没有设置该ClickListener");
                }
            }
        });
    }

    /**
     * Null or empty text is ignored here and in setActionText and setActionHint, so a label cannot
     * be cleared through them.
     */
    public void setTipText(String text) {
        if (!TextUtils.isEmpty(text))
            leftTv.setText(text);
    }

    public void setActionText(String text) {
        if (!TextUtils.isEmpty(text))
            rightTv.setText(text);
    }

    public void setActionHint(String text) {
        if (!TextUtils.isEmpty(text))
            rightTv.setHint(text);
    }

    public String getActionText() {
        return rightTv.getText().toString();
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no arguments, since the row has a single click action.
     */
    public interface OnActionClickListener {
        void onClick();
    }

}
