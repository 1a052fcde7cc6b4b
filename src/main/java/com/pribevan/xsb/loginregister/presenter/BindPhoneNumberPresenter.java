/*
 * Runs the third-party login from the phone-binding screen and finishes that screen when a later
 * login step reports back through a new intent. bindPassport validates the returned code with
 * loginType 1. It clears the view's logging-in flag on each path that does not reach validation.
 * onNewIntent turns the login result extras into the activity result.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.content.Intent;

import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.utils.LoginExitHelper;
import com.pribevan.xsb.loginregister.utils.LoginResultHelper;
import com.zjrb.passport.PassportClient;
import com.zjrb.passport.bean.AuthInfo;
import com.zjrb.passport.listener.AuthCallback;

public class BindPhoneNumberPresenter extends LoginBasePresenter<BindPhoneNumberActivity> {

    /**
     *第三方授权绑定
     */
    public void bindPassport(String uid, final int type, String accessToken) {
        PassportClient.loginThirdParty(uid, type, accessToken, new AuthCallback() {
            @Override
            public void onSuccess(AuthInfo result) {
                if(result != null) {
                    loginValidate(result.getCode(),1);
                }else {
                    v.resetLoginingFlag();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the flag is reset before the error is shown and the login flow is
                // cancelled.
                v.resetLoginingFlag();
                getActivity().generalNetError(errorCode, errorMessage,false,true,true);
                LoginExitHelper.getInstance().cancelLogin(v);
            }
        });
    }

    public void onNewIntent(Intent intent) {
        boolean isLoginSuccess = intent.getBooleanExtra(IntentExtraKeys.LOGIN_SUCCESS,false);
        boolean isLoginCancel = intent.getBooleanExtra(IntentExtraKeys.LOGIN_CANCEL,false);
        // Without a LOGIN_TYPE extra, success is reported with type 2.
        int loginType = intent.getIntExtra(IntentExtraKeys.LOGIN_TYPE, 2);
        BindPhoneNumberActivity activity = v;
        // Success wins if both flags are set; with neither set, the activity stays open and no
        // result is set.
        if(isLoginSuccess){
            activity.setResult(Activity.RESULT_OK);
            LoginResultHelper.getInstance().onLoginSuccess(loginType);
            activity.finish();
        }else if(isLoginCancel){
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
