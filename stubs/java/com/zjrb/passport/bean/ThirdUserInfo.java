package com.zjrb.passport.bean;

/** Stand-in for the sign-in service's third-party user, read from a platform access token (see PassportClient). */
public class ThirdUserInfo {
    private final String uid;

    public ThirdUserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
