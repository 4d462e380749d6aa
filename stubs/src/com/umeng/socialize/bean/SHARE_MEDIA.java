// Stand-in for Umeng share (com.umeng.socialize.bean), which no registry serves; holds only the
// members the app calls.
package com.umeng.socialize.bean;

/** The platforms the app signs in with or shares to. */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
