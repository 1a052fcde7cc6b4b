/*
 * Debug logging under one tag. Output stays off until setDebug(true) is called.
 */
package com.pribevan.utils;

import android.util.Log;

/**
 * 日志工具,只在调试开关打开时输出
 */
public class LogUtil {
    private static final String TAG = "XSB";
    /**
     * Static, so one call to setDebug switches logging for the whole process.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
