// Stand-in for Umeng share's logger (com.umeng.socialize.utils), which no registry serves; holds
// only the members the app calls.
package com.umeng.socialize.utils;

/** The share service's log, written to the platform log. */
public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
