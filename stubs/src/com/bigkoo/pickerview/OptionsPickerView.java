// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves; holds
// only the members the app calls. The wheels are NumberPickers in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Up to three wheels of options. setPicker(a) shows one wheel; setPicker(a, b) two linked
 * wheels, where b.get(i) is what the second wheel shows when the first is at i; setNPicker(a, b,
 * c) three wheels that move on their own. returnData() reports the three indexes (0 for a wheel
 * not shown).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int select1;
    private final int select2;
    private final int select3;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<?> items1 = new ArrayList<>();
    private List<?> linked2;
    private List<?> items2;
    private List<?> items3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.title);
        this.listener = builder.listener;
        this.select1 = builder.option1;
        this.select2 = builder.option2;
        this.select3 = builder.option3;
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel3 = new WheelView(context);
        getWheelRow().addView(wheel1);
        getWheelRow().addView(wheel2);
        getWheelRow().addView(wheel3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked2 != null) showLinked(newVal, 0);
            }
        });
        refresh();
    }

    // The lists are taken as they come (raw List), so a picker held as OptionsPickerView<*> takes them too.
    @SuppressWarnings("rawtypes")
    public void setPicker(List options1Items) {
        setNPicker(options1Items, null, null);
    }

    @SuppressWarnings("rawtypes")
    public void setPicker(List options1Items, List options2Items) {
        this.items1 = options1Items == null ? new ArrayList<>() : options1Items;
        this.linked2 = options2Items;
        this.items2 = null;
        this.items3 = null;
        refresh();
    }

    @SuppressWarnings("rawtypes")
    public void setNPicker(List options1Items, List options2Items, List options3Items) {
        this.items1 = options1Items == null ? new ArrayList<>() : options1Items;
        this.linked2 = null;
        this.items2 = options2Items;
        this.items3 = options3Items;
        refresh();
    }

    private void refresh() {
        wheel1.setItems(texts(items1), select1);
        if (linked2 != null) {
            wheel2.setVisibility(View.VISIBLE);
            showLinked(wheel1.getCurrentItem(), select2);
        } else if (items2 != null) {
            wheel2.setVisibility(View.VISIBLE);
            wheel2.setItems(texts(items2), select2);
        } else {
            wheel2.setVisibility(View.GONE);
        }
        if (items3 != null) {
            wheel3.setVisibility(View.VISIBLE);
            wheel3.setItems(texts(items3), select3);
        } else {
            wheel3.setVisibility(View.GONE);
        }
    }

    private void showLinked(int first, int selected) {
        Object second = first >= 0 && first < linked2.size() ? linked2.get(first) : null;
        wheel2.setItems(texts(second instanceof List ? (List<?>) second : new ArrayList<>()), selected);
    }

    /** The text a wheel shows for an item: its getPickerViewText() if it has one, else toString(). */
    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            String text = null;
            if (item != null && !(item instanceof CharSequence)) {
                try {
                    Method m = item.getClass().getMethod("getPickerViewText");
                    Object value = m.invoke(item);
                    if (value != null) text = value.toString();
                } catch (Exception ignored) {
                    // no picker text: fall back to toString()
                }
            }
            texts.add(text != null ? text : String.valueOf(item));
        }
        return texts;
    }

    @Override
    public void returnData() {
        if (listener == null) return;
        int o1 = wheel1.getCurrentItem();
        int o2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getCurrentItem() : 0;
        int o3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getCurrentItem() : 0;
        listener.onOptionsSelect(o1, o2, o3, getContentView());
    }

    /** Told the index chosen on each wheel. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /** Collects the settings; build() makes the picker, which then gets its items by setPicker. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private String title;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder setTitleText(String text) {
            this.title = text;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /** The stand-in always shows the picker as a dialog. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        /** Styling of the wheels: the stand-in keeps the platform's look. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setDividerType(WheelView.DividerType type) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
