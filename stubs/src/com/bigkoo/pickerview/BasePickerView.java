// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves; the
// part its pickers share: a dialog holding the caller's own layout (setLayoutRes) above a row of
// wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Without a layout of its own the picker shows its title and a 确定 button that hands the choice
 * to the select listener. With one (setLayoutRes) the CustomListener gets that view and its own
 * button must call returnData() and dismiss().
 */
public abstract class BasePickerView {

    protected final Context context;
    private final int layoutRes;
    private final CustomListener customListener;
    private final String title;
    private Dialog dialog;
    private LinearLayout wheelRow;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, String title) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.title = title;
        buildContent();
    }

    private void buildContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title == null ? "" : title);
            bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button submit = new Button(context);
            submit.setText("确定");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            bar.addView(submit);
            content.addView(bar);
        }
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The row the wheels of this picker go into. */
    protected LinearLayout getWheelRow() {
        return wheelRow;
    }

    /** The view handed to the select listener. */
    protected View getContentView() {
        return wheelRow;
    }

    /** Hands the wheels' current choice to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
