// Stand-in for the Aliyun VOD SDK's toast helper (com.aliyun.vod.common.utils), which no registry
// serves; holds only the members the app calls.
package com.aliyun.vod.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows msg in a short toast. */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
