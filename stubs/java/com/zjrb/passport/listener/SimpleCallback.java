package com.zjrb.passport.listener;

/** Stand-in for the sign-in service's callback (see PassportClient); answered on the main thread. */
public interface SimpleCallback {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
