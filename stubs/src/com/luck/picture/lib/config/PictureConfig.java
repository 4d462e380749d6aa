// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config), which no registry serves; holds
// only the members the app calls.
package com.luck.picture.lib.config;

/** Selection modes: one file, or several up to maxSelectNum. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
