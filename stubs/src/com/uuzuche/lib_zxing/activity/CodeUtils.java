// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity), which no registry serves; holds only
// the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Set-up of a scan screen, and how it reports what it read. */
public final class CodeUtils {

    static final String LAYOUT_ID = "layout_id";

    private CodeUtils() {
    }

    /** Makes the capture fragment show this layout (the caller's scan screen). */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Told the text of a code read (with its image, when there is one), or that none was read. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
