// Stand-in for Umeng share (com.umeng.socialize), which no registry serves; holds only the
// members the app calls.
package com.umeng.socialize;

/**
 * The app's keys for each platform. The sign-in and share services are not rebuilt here, so the
 * keys are only kept.
 */
public final class PlatformConfig {
    private static String weixinId;
    private static String sinaKey;
    private static String qqId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sinaKey = appKey;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }
}
