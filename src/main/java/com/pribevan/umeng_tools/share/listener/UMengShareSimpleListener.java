/*
 * Share callbacks with empty defaults, so a subclass overrides only the events it cares about.
 * Each event is reported with the PlatformType the share was started with.
 */
package com.pribevan.umeng_tools.share.listener;

import com.pribevan.umeng_tools.common.PlatformType;

/**
 * 分享回调，按需重写
 */
public abstract class UMengShareSimpleListener {
    public void onStart(PlatformType shareType) {
    }

    public void onResult(PlatformType shareType) {
    }

    public void onError(PlatformType shareType, String error) {
    }

    public void onCancel(PlatformType shareType) {
    }
}
