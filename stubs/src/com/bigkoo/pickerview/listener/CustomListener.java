// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.listener), which no registry serves;
// holds only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the view inflated from the layout passed to setLayoutRes, once, when the picker is built. */
public interface CustomListener {
    void customLayout(View v);
}
