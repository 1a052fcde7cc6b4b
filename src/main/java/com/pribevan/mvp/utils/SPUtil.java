/*
 * Reads and writes the app's one private SharedPreferences file. Each get() wraps that same file
 * through the application instance, so writes made through one wrapper are seen by the others.
 */
package com.pribevan.mvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 应用的SharedPreferences存取
 */
public class SPUtil {
    private static final String NAME = "xsb_sp";
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil get() {
        return new SPUtil(XSBCoreApplication.getInstance());
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * Returns null when the key was never written.
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        sp.edit().putString(key, value).apply();
    }
}
