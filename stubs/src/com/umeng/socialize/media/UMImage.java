// Stand-in for Umeng share (com.umeng.socialize.media), which no registry serves; the picture of
// a shared link, for the app's share helper.
package com.umeng.socialize.media;

import android.content.Context;

/** A picture given by URL or by drawable resource. */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
