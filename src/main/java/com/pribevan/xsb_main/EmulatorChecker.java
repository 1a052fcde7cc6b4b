/*
 * Reports whether the app runs in an emulator by matching known strings in the build fingerprint,
 * model, manufacturer, brand, device and product.
 */
package com.pribevan.xsb_main;

import android.os.Build;

/**
 * 运行环境检查
 */
public class EmulatorChecker {

    /**
     * 是否运行在模拟器上(按系统构建信息判断)
     */
    public static boolean isEmulator() {
        // Any single match returns true, except brand and device, which must both start with
        // "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
