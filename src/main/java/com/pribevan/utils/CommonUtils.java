/*
 * Null-tolerant helpers: setting visibility on a view that may be missing, and sizing a collection
 * that may be null.
 */
package com.pribevan.utils;

import android.view.View;

import java.util.Collection;

/**
 * 常用小工具
 */
public class CommonUtils {

    /**
     * view为null时什么也不做
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * null的大小为0
     */
    public static int size(Collection<?> collection) {
        // Returns 0 for null, so callers can compare sizes without a null check.
        return collection == null ? 0 : collection.size();
    }
}
