package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK's media base (the SDK is not served here): what a share
 * carries, written into the intent handed to the platform's app.
 */
public abstract class BaseMediaObject {
    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * Only this stub has fill; UMeng's media classes lack it.
     */
    public abstract void fill(Context context, Intent intent);
}
