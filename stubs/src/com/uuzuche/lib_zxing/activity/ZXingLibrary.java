// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity), which no registry serves; holds only
// the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/** Set-up of the scanner. */
public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    /** The camera preview's display metrics; the stand-in scanner has no preview, so nothing is kept. */
    public static void initDisplayOpinion(Context context) {
    }
}
