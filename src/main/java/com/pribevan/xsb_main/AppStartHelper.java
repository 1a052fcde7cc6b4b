/*
 * Static start-up helpers for the application. They tell whether this is the main process, set up
 * lifecycle tracking in the main process, save the channel and start the push and statistics SDKs.
 * They also supply the base URL and the URL and result hooks. The base URL logic matches
 * XSBCoreApplication.getBaseUrl, but it reads the format, scheme and host from fields of
 * XSBApplication.
 */
package com.pribevan.xsb_main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.core.network.BaseTask;
import com.igexin.sdk.PushManager;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.network.AppUrlTransform;
import com.pribevan.xsb_statistics.StatisticsSettings;
import com.pribevan.xsb_statistics.StatisticsHelper;

/**
 * 应用启动的辅助:主进程判断与设置、渠道、SDK初始化、服务地址
 */
public class AppStartHelper {
    public static final String CHANNEL_KEY = "channel";

    /**
     * 当前进程是否为主进程(进程名即包名)
     */
    public static boolean isMainProcess(Context context) {
        // A secondary process has a name other than the package name, and an unknown name (null)
        // also counts as not main.
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName exists from API 28; older versions scan the running processes
        // for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when the manager or the process list is unavailable, or when this pid is not
        // listed.
        return null;
    }

    /**
     * 主进程的设置:记下打开的页面,退出应用(AppManager.appExit)时关闭它们
     */
    public static void initMainProcess(Application application) {
        application.registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public static void saveChannel(Context context, String channel) {
        SPUtil.get().put(CHANNEL_KEY, channel);
    }

    /**
     * SDK的配置:应用提供的统计设置
     */
    public static StatisticsSettings getSdkConfig(Context context) {
        // The application object must implement StatisticsSettings, otherwise this cast throws
        // ClassCastException.
        return (StatisticsSettings) context.getApplicationContext();
    }

    /**
     * 初始化推送和统计
     */
    public static void initSdks(Context context, StatisticsSettings config, String channel) {
        // Push is started before statistics, and only the statistics helper receives the channel.
        PushManager.getInstance().initialize(context);
        StatisticsHelper.init(config, channel);
    }

    /**
     * 应用不拦截任何结果,都交给各自的页面
     */
    public static <V> boolean interceptResponse(BaseTask task, V response, int code, boolean isSuccess, Object... args) {
        return false;
    }

    /**
     * 服务地址:设置xsb.base_url(指向本机的服务)优先,否则由资源的scheme、host、path组成
     */
    public static String getBaseUrl(XSBApplication application) {
        String setting = System.getProperty(XSBCoreApplication.BASE_URL_SETTING);
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        return String.format(application.format, application.net_url_scheme, application.net_url_host)
                + application.getString(R.string.net_url_path);
    }

    /**
     * 服务地址不做改写
     */
    public static AppUrlTransform getAppUrlTransform() {
        return null;
    }
}
