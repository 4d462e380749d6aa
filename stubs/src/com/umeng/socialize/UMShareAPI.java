// Stand-in for Umeng share (com.umeng.socialize), which no registry serves; holds only the
// members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in through QQ, WeChat or Weibo. Those services are not rebuilt here: a sign-in attempt
 * starts and then reports onError, saying the service is not there.
 */
public final class UMShareAPI {
    /** The action code given to the auth listener for a user-info request. */
    private static final int ACTION_GET_PLATFORM_INFO = 0;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Asks the platform for the user's sign-in and profile. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                new UnsupportedOperationException(platform + " sign-in service is not available"));
    }

    /** A platform's screen returning to the app; with no platform screens there is nothing to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
