/*
 * Sends the injection helper's failures to logcat at error level, under one fixed tag, with the
 * exception's stack trace.
 */
package com.view.inject.util;

import android.util.Log;

/**
 * Where the injection helper reports what it could not do.
 */
public class ErrorLog {
    private static final String TAG = "ViewInject";

    private ErrorLog() {
    }

    public static void log(String msg, Throwable ex) {
        Log.e(TAG, msg, ex);
    }
}
