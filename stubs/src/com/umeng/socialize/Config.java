// Stand-in for Umeng share (com.umeng.socialize), which no registry serves; holds only the
// members the app calls.
package com.umeng.socialize;

/** Switches of the share service. */
public final class Config {
    /** Whether the share service logs what it does (see utils.Log). */
    public static boolean DEBUG = false;

    private Config() {
    }
}
