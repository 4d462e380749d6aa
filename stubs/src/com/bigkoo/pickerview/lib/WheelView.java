// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.lib), which no registry serves;
// holds only the members the app calls. The wheel is a plain NumberPicker.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** One column of a picker: shows a list of texts and keeps the chosen index. */
public class WheelView extends NumberPicker {

    /** How the divider lines are drawn; the stand-in wheel draws the platform's own. */
    public enum DividerType {
        FILL
    }

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows these texts and selects the given index (kept inside the list). */
    public void setItems(List<String> items, int selected) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    /** The chosen index. */
    public int getCurrentItem() {
        return getValue();
    }
}
