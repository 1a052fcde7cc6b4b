/*
 * Switches every window of the app between normal and grey rendering. init builds the single
 * instance and registers it for activity lifecycle events; from then on it tracks the live
 * activities. setBlackWhiteMode stores the flag and re-renders every tracked activity on its UI
 * thread. New activities pick the mode up when they are created.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑白模式:打开时应用的所有窗口以饱和度0绘制
 */
public class ColorSaturation implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds null until init runs, so get() returns null before that.
     */
    private static ColorSaturation instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Read by apply when it runs, not when a task is posted, so after several quick toggles every
     * window ends in the last value set.
     */
    private boolean blackWhiteMode;

    public static void init(Application application) {
        instance = new ColorSaturation();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ColorSaturation get() {
        return instance;
    }

    public void setBlackWhiteMode(boolean blackWhiteMode) {
        this.blackWhiteMode = blackWhiteMode;
        // A snapshot is iterated, so activities created or destroyed meanwhile don't disturb the
        // loop; each change goes through runOnUiThread because view layers may only be touched on
        // that thread.
        for (final Activity activity : new ArrayList<>(activities)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apply(activity);
                }
            });
        }
    }

    /**
     * A saturation of 0 turns every colour into its grey value. Drawing the whole decor view
     * through a hardware layer with that paint greys all of its content. LAYER_TYPE_NONE drops the
     * layer again, which restores normal colours.
     */
    private void apply(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (blackWhiteMode) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            decorView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // A new window starts without a layer, so it only needs changing when grey mode is on.
        if (blackWhiteMode) {
            apply(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
