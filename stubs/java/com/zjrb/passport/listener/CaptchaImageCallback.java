package com.zjrb.passport.listener;

/** Stand-in for the sign-in service's callback (see PassportClient); answered on the main thread. */
public interface CaptchaImageCallback {
    void onSuccess(byte[] bytes);

    void onFailure(int errorCode, String errorMessage);
}
