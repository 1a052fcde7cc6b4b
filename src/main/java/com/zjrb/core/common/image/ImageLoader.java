/*
 * Returns Glide's request manager for a context, so callers start image loads through this one
 * entry point.
 */
package com.zjrb.core.common.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口（Glide）
 */
public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
