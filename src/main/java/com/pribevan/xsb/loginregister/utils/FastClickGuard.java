/*
 * A single static timestamp serves every caller, so an accepted click on one screen also blocks a
 * click on another within 500 ms.
 */
package com.pribevan.xsb.loginregister.utils;

import android.os.SystemClock;

/** Tells a click that follows the last accepted one too closely. */
public final class FastClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private FastClickGuard() {
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click accepted at 10000 ms makes a click at 10300 fast, and the stamp stays.
        // A click at 10600 is accepted and moves the stamp. A stamp of 0 means no click has been
        // accepted yet.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
