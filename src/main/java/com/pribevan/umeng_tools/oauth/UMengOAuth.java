/*
 * Builder for third-party login: to and callback store the platform and listener, and login runs
 * the SDK's user-info request. The install check runs first and reports a missing app through
 * onNotSupported. SDK callbacks are then forwarded with the stored PlatformType. Because results
 * come back through onActivityResult, the hosting screen must forward that call.
 */
package com.pribevan.umeng_tools.oauth;

import android.app.Activity;
import android.content.Context;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;
import com.pribevan.umeng_tools.oauth.listener.UMengOAuthListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权登录：new UMengOAuth(context).to(platform).callback(listener).login()，
 * context须是页面，其onActivityResult转给UMengTools
 */
public class UMengOAuth {
    /**
     * Must be an Activity, because both the install check and getPlatformInfo cast it.
     */
    private final Context context;
    private PlatformType platformType;
    private UMengOAuthListener listener;

    public UMengOAuth(Context context) {
        this.context = context;
    }

    /**
     * Must be called before login; each setter returns this so the calls can be chained.
     */
    public UMengOAuth to(PlatformType platformType) {
        this.platformType = platformType;
        return this;
    }

    public UMengOAuth callback(UMengOAuthListener listener) {
        this.listener = listener;
        return this;
    }

    public void login() {
        // When the platform app is missing, onNotSupported has already been called and no SDK
        // request is made.
        if (!UMengTools.isSupported(context, platformType, listener)) {
            return;
        }
        // getPlatformInfo both authorises and fetches the user profile; the answer arrives later
        // on the listener.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platformType.getShareMedia(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                listener.onStart(platformType);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // The SDK's raw key/value map is turned into user info that keeps only the uid and
                // access token.
                listener.onComplete(platformType, new UMengOAuthUserInfo(data));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                listener.onError(platformType, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                listener.onCancel(platformType);
            }
        });
    }
}
