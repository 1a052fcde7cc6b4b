/*
 * Keeps a list of live activities so the whole app can be shut down at once. onActivityCreated
 * adds each activity and onActivityDestroyed removes it, but this only happens once the instance
 * is registered as the application's lifecycle callbacks. appExit finishes every tracked activity
 * and then kills the process.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity,退出应用时全部关闭并结束进程
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getAppManager; the method is synchronized so that concurrent first calls
     * still share one instance.
     */
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void appExit(Context context) {
        // The loop runs over a copy, so removals made by onActivityDestroyed never change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        // Killing our own pid ends the process at once, so no code after appExit runs.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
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
