/*
 * Callbacks for platform login. One of onComplete, onError or onCancel follows onStart;
 * onNotSupported comes instead when the app is absent.
 */
package com.pribevan.umeng_tools.oauth.listener;

import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;

/**
 * 第三方授权登录回调
 */
public interface UMengOAuthListener {
    void onStart(PlatformType platformType);

    void onComplete(PlatformType platformType, UMengOAuthUserInfo userInfo);

    void onError(PlatformType platformType, String errorMsg);

    void onCancel(PlatformType platformType);

    /**
     * errorMsg is the not-installed text naming the platform's display name.
     */
    void onNotSupported(PlatformType platformType, String errorMsg);

    void onPermissionDenied(PlatformType platformType, String... permissions);
}
