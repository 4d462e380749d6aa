// Stand-in for Umeng share (com.umeng.socialize), which no registry serves; the share call for
// the app's share helper.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web link to a platform. The share services are not rebuilt here: share() starts and
 * then reports onError, saying the service is not there.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException(platform + " share service is not available"));
    }
}
