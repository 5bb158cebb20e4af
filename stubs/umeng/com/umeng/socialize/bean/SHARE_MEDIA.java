package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng's SHARE_MEDIA: the platforms a share can be offered to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SMS
}
