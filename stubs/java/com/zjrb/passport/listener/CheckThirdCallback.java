package com.zjrb.passport.listener;

import com.zjrb.passport.bean.CheckResult;

/** Stand-in for the sign-in service's callback (see PassportClient); answered on the main thread. */
public interface CheckThirdCallback {
    void onSuccess(CheckResult data);

    void onFailure(int errorCode, String errorMessage);
}
