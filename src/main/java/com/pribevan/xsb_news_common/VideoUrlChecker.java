/*
 * One shared instance checks whether a URL can be played and remembers the last VideoView that
 * play started, so pause can reach that view from elsewhere.
 */
package com.pribevan.xsb_news_common;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

/**
 * 视频地址检查,以及正在播放的视频(暂停、网络变化的广播过滤)
 */
public class VideoUrlChecker {
    private static VideoUrlChecker instance;
    private VideoView player;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized VideoUrlChecker getInstance() {
        if (instance == null) {
            instance = new VideoUrlChecker();
        }
        return instance;
    }

    /**
     * 能播放的地址: http、https或rtmp,并带主机
     */
    public boolean isValidVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Scheme comparison ignores case, so HTTPS passes. A bare path has no scheme and fails, as
        // does a URL with no host part.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "rtmp".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * 播放视频;它就是pause()暂停的视频
     */
    public void play(VideoView videoView, String url) {
        // Only one player is remembered: a later play replaces it, and pause affects only that
        // one.
        player = videoView;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * 暂停正在播放的视频
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 网络连接变化的广播
     */
    public static IntentFilter getNetworkFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * 播放中网络变化的广播
     */
    public static IntentFilter getNetChangeFilter() {
        // Returns the same connectivity filter as getNetworkFilter, built fresh on each call.
        return getNetworkFilter();
    }
}
