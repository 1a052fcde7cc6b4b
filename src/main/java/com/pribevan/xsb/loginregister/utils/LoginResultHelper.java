/*
 * Broadcasts through the LocalBroadcastManager of the application instance, so only receivers in
 * this process registered for ACTION_LOGIN_SUCCESS hear it. LoginMainActivity calls it when the
 * flow ends in success.
 */
package com.pribevan.xsb.loginregister.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/** Tells the app that a login went through: an in-app broadcast with the login type. */
public final class LoginResultHelper {
    public static final String ACTION_LOGIN_SUCCESS = "com.pribevan.xsb.loginregister.LOGIN_SUCCESS";
    private static final LoginResultHelper instance = new LoginResultHelper();

    private LoginResultHelper() {
    }

    public static LoginResultHelper getInstance() {
        return instance;
    }

    public void onLoginSuccess(int loginType) {
        // Receivers read the type under LOGIN_TYPE; LoginMainActivity passes 2 when its intent
        // carried none.
        Intent intent = new Intent(ACTION_LOGIN_SUCCESS).putExtra(IntentExtraKeys.LOGIN_TYPE, loginType);
        LocalBroadcastManager.getInstance(XSBCoreApplication.getInstance()).sendBroadcast(intent);
    }
}
