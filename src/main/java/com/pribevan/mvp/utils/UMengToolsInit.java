/*
 * Sets up the share SDK and shares links, videos or images to a chosen platform. Both share
 * methods check that the platform app is installed through UMengTools.isSupported. They then build
 * a media object and pass it to share, which starts the SDK's ShareAction. share also turns the
 * SDK's callbacks into UMengShareSimpleListener calls keyed by our PlatformType.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟初始化与分享
 */
public class UMengToolsInit {
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * 分享数据
     */
    public static class ShareBean {
        public String link;
        public String title;
        public String message;
        public String imgUrl;
        /** 1：视频，其他：网页链接 */
        public int type;
    }

    /**
     * Call once at application start before any share. isDebug turns on the SDK's debug mode
     * through Config.DEBUG.
     */
    public static void initUMengTools(Application application, boolean isDebug) {
        Config.DEBUG = isDebug;
        UMShareAPI.init(application, UMENG_APP_KEY);
    }

    public static boolean sharePlatformType(Activity activity, PlatformType platformType, ShareBean shareBean) {
        return sharePlatformType(activity, platformType, shareBean, null);
    }

    /**
     * platformType为null时复制链接；平台应用未安装时不分享，返回false
     */
    public static boolean sharePlatformType(Activity activity, PlatformType platformType, ShareBean shareBean, UMengShareSimpleListener listener) {
        // A null platform means "copy link": the link is put on the clipboard with the title as
        // its label and a toast confirms it. No app check or SDK call is made, and the result is
        // always true.
        if (platformType == null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(shareBean.title, shareBean.link));
            Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!UMengTools.isSupported(activity, platformType, null)) {
            return false;
        }
        // Type 1 builds a UMVideo for the link and any other value builds a plain web page; both
        // then get the same title and description.
        UMWeb web = shareBean.type == 1 ? new UMVideo(shareBean.link) : new UMWeb(shareBean.link);
        web.setTitle(shareBean.title);
        web.setDescription(shareBean.message);
        share(activity, platformType, web, listener);
        return true;
    }

    /**
     * 分享图片；thumb为缩略图，可为null
     */
    public static boolean shareImagePlatformType(Activity activity, PlatformType platformType, Bitmap bitmap, UMengShareSimpleListener listener, Bitmap thumb) {
        // A null bitmap returns false before the install check runs, so listener gets no callback
        // in that case.
        if (bitmap == null || !UMengTools.isSupported(activity, platformType, null)) {
            return false;
        }
        UMImage image = new UMImage(activity, bitmap);
        if (thumb != null) {
            image.setThumb(new UMImage(activity, thumb));
        }
        share(activity, platformType, image, listener);
        return true;
    }

    /**
     * listener may be null, and every callback checks for it. Callbacks report the PlatformType
     * captured here rather than the SDK's SHARE_MEDIA, so the caller sees the same value it passed
     * in.
     */
    private static void share(Activity activity, final PlatformType platformType, BaseMediaObject media, final UMengShareSimpleListener listener) {
        new ShareAction(activity).withMedia(media).setPlatform(platformType.getShareMedia()).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) listener.onStart(platformType);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (listener != null) listener.onResult(platformType);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (listener != null) listener.onError(platformType, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) listener.onCancel(platformType);
            }
        }).share();
    }
}
