/*
 * Of these getters, StatisticsHelper.init reads only getWMAppId, when it logs.
 */
package com.pribevan.xsb_statistics;

/**
 * 统计的设置,由应用(XSBApplication)提供
 */
public interface StatisticsSettings {

    String getWMAppKey();

    String getWMAppUrl();

    long getWMAppId();

    String getSHWAnalyticsKey();

    String getAccountId();

    String getChannel();

    String getScDebugUrl();

    String getScReleaseUrl();
}
