package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK's WeChat mini program media (the SDK is not served here): a web
 * link plus the mini program's page path and user name, handed on as extras "path" and "userName".
 */
public class UMMin extends UMWeb {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void fill(Context context, Intent intent) {
        super.fill(context, intent);
        intent.putExtra("path", path);
        intent.putExtra("userName", userName);
    }
}
