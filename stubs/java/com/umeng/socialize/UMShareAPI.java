package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's entry (the SDK is not served here). A platform is installed
 * when its app's package is. Shares and sign-ins are handed to that app with startActivityForResult
 * and finish when the host passes the result on to onActivityResult: RESULT_OK is success (a
 * sign-in reads the extras "uid" and "access_token" the app answered with), anything else a cancel.
 * The platform's user behind each access token it answered is kept for the sign-in service's stand-in.
 */
public class UMShareAPI {
    public static final int REQUEST_SHARE = 10103;
    public static final int REQUEST_AUTH = 10104;
    private static UMShareAPI instance;
    private static final Map<String, String> uidsOfTokens = Collections.synchronizedMap(new HashMap<String, String>());
    private String appKey;
    private SHARE_MEDIA pendingMedia;
    private UMShareListener pendingShare;
    private UMAuthListener pendingAuth;

    public static void init(Context context, String appKey) {
        get(context).appKey = appKey;
        if (Config.DEBUG) Log.d("UMShareAPI", "init " + appKey);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The user id that a platform's app answered together with the access token, or null. */
    public static String uidOfToken(String accessToken) {
        return uidsOfTokens.get(accessToken);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        try {
            activity.getPackageManager().getPackageInfo(media.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        Intent intent = new Intent("com.umeng.socialize.AUTH").setPackage(media.appPackage);
        Throwable error = handOff(activity, media, intent, REQUEST_AUTH);
        if (error != null) {
            listener.onError(media, 0, error);
            return;
        }
        pendingMedia = media;
        pendingShare = null;
        pendingAuth = listener;
    }

    void share(Activity activity, SHARE_MEDIA media, Intent intent, UMShareListener listener) {
        listener.onStart(media);
        Throwable error = handOff(activity, media, intent, REQUEST_SHARE);
        if (error != null) {
            listener.onError(media, error);
            return;
        }
        pendingMedia = media;
        pendingAuth = null;
        pendingShare = listener;
    }

    private Throwable handOff(Activity activity, SHARE_MEDIA media, Intent intent, int requestCode) {
        if (!isInstall(activity, media)) {
            return new Throwable("没有安装应用");
        }
        if (Config.DEBUG) Log.d("UMShareAPI", media + " <- " + intent + " " + intent.getExtras());
        try {
            activity.startActivityForResult(intent, requestCode);
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SHARE_MEDIA media = pendingMedia;
        if (requestCode == REQUEST_SHARE && pendingShare != null) {
            UMShareListener listener = pendingShare;
            pendingShare = null;
            if (resultCode == Activity.RESULT_OK) listener.onResult(media);
            else listener.onCancel(media);
        } else if (requestCode == REQUEST_AUTH && pendingAuth != null) {
            UMAuthListener listener = pendingAuth;
            pendingAuth = null;
            String uid = data == null ? null : data.getStringExtra("uid");
            if (resultCode != Activity.RESULT_OK) {
                listener.onCancel(media, 0);
            } else if (uid == null) {
                listener.onError(media, 0, new Throwable("授权失败"));
            } else {
                // The map holds only uid and accessToken; UMeng's getPlatformInfo also answers
                // profile keys such as name, gender and iconurl, so code reading them gets null
                // here.
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("accessToken", data.getStringExtra("access_token"));
                uidsOfTokens.put(map.get("accessToken"), uid);
                listener.onComplete(media, 0, map);
            }
        }
    }
}
