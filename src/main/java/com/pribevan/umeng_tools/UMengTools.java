/*
 * Shared entry points for the share SDK: an install check used by both sharing and login, and
 * forwarding of activity results. Screens that share or log in must call onActivityResult from
 * their own onActivityResult.
 */
package com.pribevan.umeng_tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.listener.UMengOAuthListener;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享、授权登录的公共入口
 */
public class UMengTools {

    /**
     * 平台的应用是否已安装；未安装时告诉listener（可为null）
     */
    public static boolean isSupported(Context context, PlatformType platformType, UMengOAuthListener listener) {
        // The context is cast to Activity, so callers must pass a screen rather than an
        // application context.
        boolean supported = UMShareAPI.get(context).isInstall((Activity) context, platformType.getShareMedia());
        if (!supported && listener != null) {
            // The message names the platform by its display name from PlatformType.getName, for
            // example "未安装微信".
            listener.onNotSupported(platformType, "未安装" + platformType.getName());
        }
        return supported;
    }

    /**
     * 页面的onActivityResult须转给友盟，平台应用返回的分享、授权结果由此送达
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Without this forwarding, results coming back from the platform app never reach the share
        // or login callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
