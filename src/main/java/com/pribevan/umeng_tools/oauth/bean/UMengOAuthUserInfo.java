/*
 * User identity returned by a platform login, read from the SDK's key/value map.
 */
package com.pribevan.umeng_tools.oauth.bean;

import java.util.Map;

/**
 * 授权得到的用户信息
 */
public class UMengOAuthUserInfo {
    private final String uid;
    private final String accessToken;

    /**
     * A key missing from the map gives null for its field; other keys in the map are dropped.
     */
    public UMengOAuthUserInfo(Map<String, String> data) {
        uid = data.get("uid");
        accessToken = data.get("accessToken");
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
