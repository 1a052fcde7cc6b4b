/*
 * Platforms offered for sharing and login, each pairing a Chinese display name with the SDK's
 * SHARE_MEDIA value it maps to.
 */
package com.pribevan.umeng_tools.common;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享、授权登录的平台
 */
public enum PlatformType {
    QQ("QQ", SHARE_MEDIA.QQ),
    QZONE("QQ空间", SHARE_MEDIA.QZONE),
    WEIXIN("微信", SHARE_MEDIA.WEIXIN),
    WEIXIN_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
    SINA("微博", SHARE_MEDIA.SINA),
    DINGDING("钉钉", SHARE_MEDIA.DINGTALK);

    /**
     * Display name used in user-facing messages, such as the not-installed text built by
     * UMengTools.
     */
    private final String name;
    /**
     * The value passed to the SDK whenever this platform is shared to or authorised against.
     */
    private final SHARE_MEDIA media;

    PlatformType(String name, SHARE_MEDIA media) {
        this.name = name;
        this.media = media;
    }

    public String getName() {
        return name;
    }

    public SHARE_MEDIA getShareMedia() {
        return media;
    }
}
