/*
 * Holds constants only. The aliases make two names resolve to one extra, so a screen writing
 * BIND_SUCCESS and one reading LOGIN_SUCCESS meet on the same key. For example,
 * LoginMainActivity.onNewIntent treats a successful binding as a login success.
 */
package com.pribevan.xsb.loginregister.constants;

/**
 * Intent and bundle keys of the login and binding screens. Keys that two screens name differently
 * for the same value share one string.
 */
public final class IntentExtraKeys {
    /** Canonical class name of the screen that opened the binding flow. */
    public static final String FROM = "from";
    /** Bundle handed on between the screens of the flow. */
    public static final String BUNDLE = "bundle";
    public static final String PHONE = "phone";
    public static final String CURRENT_PHONE = "current_phone";
    public static final String REBIND = "rebind";
    /** Set when the flow comes from a third-party login, which registers automatically. */
    public static final String FROM_THIRD_LOGIN = "auto_register";
    /**
     * Same string as FROM_THIRD_LOGIN, so setting either extra sets both.
     */
    public static final String AUTO_REGISTER = FROM_THIRD_LOGIN;
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * Carries the send button's remaining countdown, in milliseconds, back to LoginMainActivity.
     */
    public static final String MILLIS_UNTIL_FINISHED = "millis_until_finished";
    public static final String LOGIN_TYPE = "login_type";
    /** Outcome of the flow, handed to its first screen. A successful binding ends it as a login does. */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String BIND_SUCCESS = LOGIN_SUCCESS;
    public static final String LOGIN_CANCEL = "login_cancel";
    /**
     * Because the strings are equal, a failed binding reads as a cancelled login on the first
     * screen.
     */
    public static final String BIND_FAILED = LOGIN_CANCEL;

    private IntentExtraKeys() {
    }
}
