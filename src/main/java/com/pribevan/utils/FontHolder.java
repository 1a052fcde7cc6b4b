/*
 * Loads at most one Typeface from assets and shares it through a lazily created singleton.
 */
package com.pribevan.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the app's own font: the first font file in assets/fonts, or none (null) when the app
 * ships none.
 */
public class FontHolder {
    private static FontHolder instance;
    private final Typeface typeface;

    /**
     * Any failure while listing or loading the font leaves the typeface null instead of throwing.
     */
    private FontHolder(Context context) {
        Typeface t = null;
        try {
            String[] fonts = context.getAssets().list("fonts");
            if (fonts != null && fonts.length > 0) {
                t = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[0]);
            }
        } catch (Exception e) {
            t = null;
        }
        typeface = t;
    }

    /**
     * Only the first call's context is used; later contexts are ignored because the typeface is
     * already loaded.
     */
    public static synchronized FontHolder getInstance(Context context) {
        if (instance == null) {
            instance = new FontHolder(context);
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
