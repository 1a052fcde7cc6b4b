package com.zjrb.passport.bean;

/** Stand-in for the sign-in service's one-time authorisation code, exchanged by the app's server (see PassportClient). */
public class AuthInfo {
    private final String code;

    public AuthInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
