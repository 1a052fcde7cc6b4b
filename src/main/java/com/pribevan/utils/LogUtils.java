/*
 * Debug logging that goes through LogUtil, so LogUtil's switch controls it.
 */
package com.pribevan.utils;

/**
 * 日志，同LogUtil，只在调试开关打开时输出
 */
public class LogUtils {

    public static void d(String msg) {
        LogUtil.d(msg);
    }
}
