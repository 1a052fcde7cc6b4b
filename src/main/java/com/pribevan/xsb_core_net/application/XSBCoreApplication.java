/*
 * Keeps the process-wide application instance, the signed-in account and the session id. Both are
 * loaded from private preferences at start-up and written back on every change. It also supplies
 * the network layer's base URL, the URL rewrite and two result-interception hooks. The hooks
 * intercept nothing here, so a subclass can override them. getInstance returns null until onCreate
 * has run.
 */
package com.pribevan.xsb_core_net.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.core.network.BaseTask;
import com.pribevan.view.R;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.network.AppUrlTransform;

/**
 * Base application of the app: the instance (getInstance), the logged-in account and session
 * (kept in SharedPreferences "xsb_core_net"), and the hooks the network layer calls
 * (getBaseUrl, getAppUrlTransform, errorCodeIntercept, isInterceptResponse).
 * <p>
 * Base URL: the system property {@link #BASE_URL_SETTING} ("xsb.base_url", e.g.
 * "http://127.0.0.1:PORT/") wins when set: runs and tests point the app at the backend stand-in
 * with it. Otherwise it is built from the resources url_http (scheme, host), then net_url_path.
 */
public class XSBCoreApplication extends Application {
    public static final String BASE_URL_SETTING = "xsb.base_url";

    /**
     * Set in onCreate; it is static so the network code can reach the application without a
     * Context.
     */
    private static XSBCoreApplication instance;

    private Account account;
    private String sessionId;

    public static XSBCoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferences sp = getSharedPreferences("xsb_core_net", MODE_PRIVATE);
        String json = sp.getString("account", null);
        // The account is stored as fastjson text; an absent or empty string means nobody is signed
        // in.
        account = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Account.class);
        sessionId = sp.getString("session", null);
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Stores the account (null logs out).
     */
    public void setAccount(Account account) {
        this.account = account;
        // Writing null under "account" removes the key, so the next start reads null and stays
        // logged out; apply writes in the background while the field holds the new value at once.
        getSharedPreferences("xsb_core_net", MODE_PRIVATE).edit()
                .putString("account", account == null ? null : JSON.toJSONString(account)).apply();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The session sent with each service call (header X-SESSION-ID).
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        getSharedPreferences("xsb_core_net", MODE_PRIVATE).edit().putString("session", sessionId).apply();
    }

    /**
     * Logged in: an account and a session are stored.
     */
    public boolean isLogin() {
        // Both parts are needed: an account with a null or empty session counts as logged out.
        return account != null && !TextUtils.isEmpty(sessionId);
    }

    public String getBaseUrl() {
        // The property is read on every call, so setting it at run time changes the base URL for
        // later requests.
        String setting = System.getProperty(BASE_URL_SETTING);
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        // url_http acts as a format string that takes the scheme, then the host; net_url_path is
        // appended after formatting.
        return String.format(getString(R.string.url_http), getString(R.string.net_url_scheme),
                getString(R.string.net_url_host)) + getString(R.string.net_url_path);
    }

    /**
     * Rewrites each call's full URL; none by default.
     */
    protected AppUrlTransform getAppUrlTransform() {
        return null;
    }

    /**
     * The URL a call is sent to: url after getAppUrlTransform.
     */
    public String transformUrl(String url) {
        AppUrlTransform transform = getAppUrlTransform();
        // With no transform the URL passes through unchanged.
        return transform == null ? url : transform.transform(url);
    }

    /**
     * Called with the answer's JSON when the server answers a code other than 0; true takes the
     * failure away from the screen. None is taken by default.
     */
    public boolean errorCodeIntercept(String result, int errorCode) {
        return false;
    }

    /**
     * Called before every result reaches its screen (response on success, message on failure);
     * true stops it there. None is stopped by default.
     */
    public <V> boolean isInterceptResponse(BaseTask task, V response, int code, boolean isSuccess, Object... args) {
        return false;
    }

    /**
     * Binds the push client id to the account on the server; the app does it.
     */
    public void bindPushCliendId() {
    }

    /**
     * A start-up step the app runs on request (scaleType 1000: SDK setup); nothing here.
     */
    public void doSomething(int scaleType) {
    }
}
