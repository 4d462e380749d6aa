// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config), which no registry serves; holds
// only the members the app calls.
package com.luck.picture.lib.config;

/** Which kind of file the gallery offers, and the suffix of a photo taken for it. */
public final class PictureMimeType {
    public static final String PNG = ".png";

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
