// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), written from how this app calls it.
package com.umeng.socialize.bean;

/**
 * The share and sign-in platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
