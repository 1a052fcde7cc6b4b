package com.zjrb.passport.listener;

import com.zjrb.passport.bean.ThirdUserInfo;

/** Stand-in for the sign-in service's callback (see PassportClient); answered on the main thread. */
public interface ThirdUserInfoCallback {
    void onSuccess(ThirdUserInfo result);

    void onFailure(int errorCode, String errorMessage);
}
