/*
 * Keeps the settings and channel in static fields shared by all callers. init must run before
 * onLogin, which otherwise logs a null channel.
 */
package com.pribevan.xsb_statistics;

import com.pribevan.utils.LogUtil;

/**
 * 统计:记下应用的统计设置和渠道,事件带上它们
 */
public class StatisticsHelper {
    private static StatisticsSettings settings;
    private static String channel;

    public static void init(StatisticsSettings statisticsSettings, String appChannel) {
        settings = statisticsSettings;
        channel = appChannel;
        // statisticsSettings must be non-null, since its app id is read here.
        LogUtil.d("statistics init appId=" + settings.getWMAppId() + " channel=" + channel);
    }

    /**
     * 登录成功的事件
     */
    public static void onLogin(String userId, String nickName) {
        LogUtil.d("statistics login user=" + userId + " nick=" + nickName + " channel=" + channel);
    }
}
