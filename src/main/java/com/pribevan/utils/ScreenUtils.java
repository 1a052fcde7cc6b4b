/*
 * Screen measurements taken from the context's display metrics.
 */
package com.pribevan.utils;

import android.content.Context;

/**
 * Size helper: dp to pixels, screen width.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The width of the current display in pixels, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
