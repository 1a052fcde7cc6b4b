package com.pribevan.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the app's own font: the first font file in assets/fonts, or none (null) when the app
 * ships none.
 */
public class FileHasher {
    private static FileHasher instance;
    private final Typeface typeface;

    private FileHasher(Context context) {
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

    public static synchronized FileHasher getInstance(Context context) {
        if (instance == null) {
            instance = new FileHasher(context);
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
