/*
 * register wraps a LocalBroadcastCallback in a BroadcastReceiver filtered on ACTION_BIND_RESULT
 * and returns that receiver. The caller must keep it for unregister, as
 * GeneralNetProcessorActivity does. send reaches only receivers registered in this process.
 */
package com.pribevan.xsb.loginregister.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/** The in-app broadcast of the binding flow's results; the result bundle travels as "data". */
public final class LocalBroadcastHelper {
    public static final String ACTION_BIND_RESULT = "com.pribevan.xsb.loginregister.BIND_RESULT";

    public interface LocalBroadcastCallback {
        void onReceive(Context context, Intent intent);
    }

    private LocalBroadcastHelper() {
    }

    public static BroadcastReceiver register(Context context, final LocalBroadcastCallback callback) {
        // Forwards every matching intent to the callback unchanged; the callback reads the result
        // bundle under "data".
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceive(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_BIND_RESULT));
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void send(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_BIND_RESULT);
        // With null data the broadcast still goes out, only without the "data" extra, so receivers
        // must allow for its absence.
        if (data != null) {
            intent.putExtra("data", data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
