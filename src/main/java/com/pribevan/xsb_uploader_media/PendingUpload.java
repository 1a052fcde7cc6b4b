/*
 * Keeps at most one file-chooser callback at a time. hold stores a new callback, and deliver hands
 * the result to the stored callback exactly once.
 */
package com.pribevan.xsb_uploader_media;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds a web page's pending media upload: the file chooser's callback, until the picked files
 * are handed to it or the page is released.
 */
public class PendingUpload {
    private static ValueCallback<Uri[]> pending;

    public static synchronized void hold(ValueCallback<Uri[]> callback) {
        // Any earlier callback is answered with null first, so its page is not left without a
        // reply when it is replaced.
        release();
        pending = callback;
    }

    /** Hands the picked files (null for none) to the pending upload and ends it. */
    public static synchronized void deliver(Uri[] files) {
        ValueCallback<Uri[]> callback = pending;
        // The field is cleared before the call, so a callback runs at most once, even if it calls
        // hold or deliver again from inside.
        pending = null;
        if (callback != null) {
            callback.onReceiveValue(files);
        }
    }

    /** Cancels a pending upload: the page is told no file was picked. */
    public static void release() {
        deliver(null);
    }
}
