package com.zjrb.passport.listener;

import com.zjrb.passport.bean.AuthInfo;

/** Stand-in for the sign-in service's callback (see PassportClient); answered on the main thread. */
public interface AuthCallback {
    void onSuccess(AuthInfo result);

    void onFailure(int errorCode, String errorMessage);
}
