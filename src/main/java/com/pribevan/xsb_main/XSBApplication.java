/*
 * Application subclass that sets up logging, resource-derived settings and, only in the main
 * process, activity lifecycle callbacks and WebView kernel settings. It answers framework hooks
 * such as channel, base URL, account id, error interception and push binding, mostly through
 * AppStartHelper or BuildInfo constants. When the splash activity is created, the stored or
 * built-in home config is turned into tabs on a background thread, and network requests 5 and 6
 * are started. Their results arrive at the methods annotated with the matching request codes.
 * Lifecycle callbacks keep a count of started activities and pause video checking.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.core.network.BaseTask;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.ColorSaturation;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.LogUtil;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_core_net.network.AppUrlTransform;
import com.pribevan.xsb_main.bean.BindPushClientIdRequest;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.bean.MainFunctionSwitcherResponse;
import com.pribevan.xsb_main.maintab.MainTabViewGroup;
import com.pribevan.xsb_news.activity.NewsDetailVideoActivity;
import com.pribevan.xsb_news_common.VideoUrlChecker;
import com.pribevan.xsb_splash.activity.SplashActivity;
import com.pribevan.xsb_statistics.StatisticsSettings;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class XSBApplication extends XSBCoreApplication implements Application.ActivityLifecycleCallbacks,StatisticsSettings {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.setDebug(false);
        // On an emulator a toast is shown and the app exits 3000 ms later, but the rest of
        // onCreate still runs during that delay.
        if (EmulatorChecker.isEmulator()){
            ToastUtils.showCornerToast(this,"当前运行环境为模拟器,请在真机上运行");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getAppManager().appExit(XSBApplication.getInstance());
                }
            }, 3*1000);
        }
        news_has_change_api = getResources().getInteger(R.integer.news_has_change_api);
        // A stored value wins; without one the default is 2 when the resource value is 5 and 1
        // otherwise, so a resource value of 3 gives 1.
        type = SPUtil.get().getInt("NEWS_CHANGE_API_TYPE",news_has_change_api==5?2:1);
        format = getString(R.string.url_http);
        net_url_scheme = getString(R.string.net_url_scheme);
        net_url_host = getString(R.string.net_url_host);
        LogUtil.setDebug(false);
        // This runs before the process check, so every process initialises color saturation;
        // everything after the return runs only in the main process.
        ColorSaturation.init(this);
        if (!AppStartHelper.isMainProcess(this)) {
            return;
        }
        AppStartHelper.initMainProcess(this);
        // Registering here makes this object receive the onActivity callbacks below, which drive
        // the home config loading and the activity counter.
        registerActivityLifecycleCallbacks(this);
        //在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        com.misarel.everisk.plugin.RiskLoader.init(this);
    }

    @Override
    public void doSomething(int scaleType) {
        // Only scale type 1000 triggers the Umeng, channel and SDK setup; any other value does
        // nothing.
        if (scaleType == 1000) {
            LogUtil.d("----------------doSomething-------->" + scaleType);
            //初始化友盟
            UMengToolsInit.initUMengTools(this, false);
            String channel = getChannel();
            AppStartHelper.saveChannel(this, channel);
            AppStartHelper.initSdks(this, AppStartHelper.getSdkConfig(this), channel);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is attached; the secondary dex files must be
        // installed before classes stored in them are loaded.
        MultiDex.install(this);
    }

    @Override
    public void bindPushCliendId() {
        // The client id is fetched once and cached in the field; if the push SDK returns null, the
        // next call asks again.
        if (onReceiveClientId == null) {
            onReceiveClientId = PushManager.getInstance().getClientid(this);
        }
        BindPushClientIdRequest param = new BindPushClientIdRequest(onReceiveClientId);
        // Request code 0 has no @MvpNetResult handler in this class.
        CreateTaskFactory.createTask(this, CreateTaskFactory.createService(MainService.class).bindPushClientId(param), 0);
    }

    @Override
    public <V> boolean isInterceptResponse(BaseTask task, V response, int code, boolean isSuccess, Object... args) {
        return AppStartHelper.interceptResponse(task, response, code, isSuccess, args);
    }

    @Override
    public boolean errorCodeIntercept(String result, int errorCode) {
        boolean intercept = true;
        // Codes 50101, 50201 and 50500 return true without reaching the superclass; any other
        // code, e.g. 40001, returns whatever the superclass decides.
        switch (errorCode) {
            case 50101:
            case 50201:
                break;
            case 50500:
                break;
            default:
                intercept = super.errorCodeIntercept(result, errorCode);
                break;
        }
        return intercept;
    }


    @Override
    public String getWMAppKey() {
        return BuildInfo.WM_APP_KEY;
    }

    @Override
    public String getWMAppUrl() {
        return BuildInfo.WM_APP_URL;
    }

    @Override
    public String getSHWAnalyticsKey() {
        return getResources().getString(R.string.SHWANALYTICS_APPKEY);
    }

    @Override
    public String getAccountId() {
        Account account = getAccount();
        if (account == null) {
            return null;
        } else {
            return account.id;
        }
    }

    @Override
    public String getBaseUrl() {
        return AppStartHelper.getBaseUrl(this);
    }

    /**
     * 获取渠道号,读取不到时为Release
     */
    @Override
    public String getChannel() {
        String channels = com.apk.channel.reader.ChannelReader.getChannel(this);
        // TextUtils.isEmpty is true for both null and "", so an unreadable channel gives
        // "Release".
        return TextUtils.isEmpty(channels) ? "Release" : channels;
    }

    @Override
    protected AppUrlTransform getAppUrlTransform() {
        return AppStartHelper.getAppUrlTransform();
    }


    /**
     * 获取主页配置信息
     */
    public void getHomeConfig(MainService service) {
        // Codes 5 and 6 route the results to getFunctionSwitchersSuccess and to
        // getHomeConfigSuccess or getHomeConfigFail.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CreateTaskFactory.createTask(this, service.getFunctionSwitchers(), 5);
            CreateTaskFactory.createTask(this, true, service.getHomeConfig(), 6);
        } else {
            // While offline, a receiver waits for connectivity, retries both requests once and
            // unregisters itself, so it does not fire again on later network changes.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 网络情况变化的处理
                    if (NetworkUtils.isNetworkAvailable(XSBApplication.this)) {
                        getHomeConfig(service);
                        XSBApplication.this.unregisterReceiver(this);
                    }
                }
            }, VideoUrlChecker.getNetworkFilter());
        }
    }

    /**
     * 获取功能开关成功,处理是否是黑白模式.此处主要控制黑白模式
     */
    @MvpNetResult(netRequestCode = 5)
    public void getFunctionSwitchersSuccess(MainFunctionSwitcherResponse response) {
        // A null response or a missing app_feature counts as false, which turns black-white mode
        // off.
        boolean blackwhitemode = response != null && response.app_feature != null && response.app_feature.whiteblack;
        ColorSaturation.get().setBlackWhiteMode(blackwhitemode);
    }


    /**
     * 获取主页配置失败;加载本地缓存或默认JSON配置
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 6)
    public void getHomeConfigFail(String errorMsg, int statusCode, boolean fromCache) {
        // Falls back in order: the config saved by an earlier cached response, then the data
        // object of the built-in default JSON.
        String homeConfigJson = SPUtil.get().getString("homeConfigJson");
        HomeConfigResponse mHomeConfigResponse = null;
        if (TextUtils.isEmpty(homeConfigJson)) {
            mHomeConfigResponse = JSONObject.parseObject(JSONObject.parseObject(BuildInfo.DEFAULT_HOME_CONFIG_JSON).getString("data"), HomeConfigResponse.class);
        } else {
            mHomeConfigResponse = JSONObject.parseObject(homeConfigJson, HomeConfigResponse.class);
        }
        // The fromCache flag is passed through unchanged, so a call with false builds tabs from
        // this fallback config.
        getHomeConfigSuccess(mHomeConfigResponse, fromCache);
    }

    /***
     * 获取主页配置成功
     */
    @MvpNetResult(netRequestCode = 6)
    public void getHomeConfigSuccess(final HomeConfigResponse response, boolean fromCache) {
        // Without a config list there is nothing to build or store, so neither the cache nor the
        // tabs change.
        if (response == null || response.config_json == null) {
            return;
        }
        // A response flagged fromCache is only stored for the next launch; any other response
        // builds tabs only while none exist or are being built, so a later one does not replace them.
        if (fromCache) {
            SPUtil.get().put("homeConfigJson", JSON.toJSONString(response));
        } else if (tab_container == null && !buildingTabs) {
            buildingTabs = true;
            // The tab views are built off the calling thread; each call creates its own
            // single-thread executor.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    tab_container = com.pribevan.xsb_main.tab.MainTabFactory.create(response);
                    buildingTabs = false;
                    if (mainActivity != null) {
                        // initAllTab runs on the executor thread; when no main activity is set,
                        // the built tabs wait in tab_container.
                        mainActivity.initAllTab();
                    }
                }
            });
        }
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it holds the
     * number of started activities not yet stopped.
     */
    public int activityCounter;
    public MainTabViewGroup tab_container;
    /**
     * Volatile so a flag set on the build thread is seen by callers on other threads; it blocks a
     * second build while one runs.
     */
    private volatile boolean buildingTabs;
    public String onReceiveClientId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tabs are first built from the stored or default config, then both requests start; a
        // later network success not marked fromCache finds tabs already present or being built and
        // is ignored.
        if (activity instanceof SplashActivity) {
            getHomeConfigFail(null, 0, false);
            getHomeConfig(CreateTaskFactory.createService(MainService.class));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCounter++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every paused activity except the video detail screen pauses the video checker.
        if (!(activity instanceof NewsDetailVideoActivity)) {
            VideoUrlChecker.getInstance().pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCounter--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Read after the tab build to call initAllTab; it is not assigned in this class.
     */
    MainActivity mainActivity;

    public int news_has_change_api;
    /**
     * Set in onCreate from the NEWS_CHANGE_API_TYPE preference or its resource-derived default.
     */
    public int type;
    String format;
    String net_url_scheme;
    String net_url_host;

    @Override
    public String getScDebugUrl() {
        // Both SC URL hooks return null.
        return null;
    }

    @Override
    public String getScReleaseUrl() {
        return null;
    }

    @Override
    public long getWMAppId() {
        return BuildInfo.WM_APP_ID;
    }
}
