// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves; holds
// only the members the app calls. The wheels are NumberPickers in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date/time picker with one wheel per field that setType turns on (year, month, day, hour,
 * minute, second). Fields without a wheel keep the value of the start date (setDate, else now).
 * returnData() reports the chosen moment, kept within setRangDate.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final Calendar chosen;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] lows = new int[6];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, null);
        this.listener = builder.listener;
        this.type = builder.type;
        this.labels = builder.labels;
        this.start = builder.start;
        this.end = builder.end;
        this.chosen = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        keepInRange(chosen);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            final int field = i;
            wheels[i] = new WheelView(context);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheel(field);
                    showWheels();
                }
            });
            getWheelRow().addView(wheels[i]);
        }
        showWheels();
    }

    private void readWheel(int i) {
        int value = lows[i] + wheels[i].getCurrentItem();
        if (i == 0 || i == 1) {
            // a shorter month keeps the day inside it, as 31 Jan -> February gives 28/29 Feb
            int day = chosen.get(Calendar.DAY_OF_MONTH);
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            chosen.set(FIELDS[i], value);
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            chosen.set(FIELDS[i], value);
        }
    }

    /** Fills each wheel with the values its field can take, the chosen one selected. */
    private void showWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int low;
            int high;
            if (i == 0) {
                int now = chosen.get(Calendar.YEAR);
                low = start != null ? start.get(Calendar.YEAR) : Math.min(now, 1900);
                high = end != null ? end.get(Calendar.YEAR) : Math.max(now, 2100);
            } else {
                low = chosen.getActualMinimum(FIELDS[i]);
                high = chosen.getActualMaximum(FIELDS[i]);
            }
            List<String> texts = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                int shown = i == 1 ? v + 1 : v;
                String label = labels != null && labels.length > i && labels[i] != null ? labels[i] : "";
                texts.add((i == 0 || shown >= 10 ? String.valueOf(shown) : "0" + shown) + label);
            }
            lows[i] = low;
            wheels[i].setItems(texts, chosen.get(FIELDS[i]) - low);
        }
    }

    private void keepInRange(Calendar c) {
        if (start != null && c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (end != null && c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }

    @Override
    public void returnData() {
        if (listener == null) return;
        Calendar result = (Calendar) chosen.clone();
        keepInRange(result);
        listener.onTimeSelect(result.getTime(), getContentView());
    }

    /** Told the chosen moment. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Collects the settings; build() makes the picker. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The text after each value: year, month, day, hour, minute, second. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The moment the wheels start at. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest moment that can be chosen; either may be null. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        /** The stand-in always shows the picker as a dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        /** Styling: the stand-in keeps the platform's look and shows a label on every value. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
