package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform enum (the SDK is not served here). Each platform
 * carries the package of the app that the stand-in hands shares and sign-ins to.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    DINGTALK("com.alibaba.android.rimet");

    /**
     * UMeng's own enum has no such field.
     */
    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
