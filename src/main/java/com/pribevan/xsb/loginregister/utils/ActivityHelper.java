/*
 * A static registry shared by every screen of the flow: GeneralNetProcessorActivity adds and
 * removes screens, and LoginExitHelper reads first. The list is unsynchronized, so callers use it
 * from the main thread.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** The open screens of the login flow, oldest first (kept by GeneralNetProcessorActivity). */
public final class ActivityHelper {
    private static Application application;
    private static final List<Activity> open = new ArrayList<>();

    private ActivityHelper() {
    }

    public static void add(Activity activity) {
        // When the screen belongs to another Application than the one recorded, earlier entries
        // are dropped and the list starts again from this screen.
        if (activity.getApplication() != application) {
            application = activity.getApplication();
            open.clear();
        }
        open.add(activity);
    }

    public static void remove(Activity activity) {
        open.remove(activity);
    }

    /** The oldest screen of the flow that is not finishing, or null. */
    public static Activity first() {
        for (Activity activity : open) {
            // Finishing screens are skipped, so a screen that is already closing is never chosen
            // to be relaunched.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every other screen of the flow. */
    public static void finishOthers(Activity activity) {
        // Loops over a copy, so the list can change during the loop without breaking it.
        for (Activity other : new ArrayList<>(open)) {
            if (other != activity) {
                other.finish();
            }
        }
    }
}
