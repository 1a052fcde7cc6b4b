package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK's web link media (the SDK is not served here).
 */
public class UMWeb extends BaseMediaObject {
    protected final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public void fill(Context context, Intent intent) {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description == null ? url : description + "\n" + url);
    }
}
