/*
 * Static helpers for unit conversion, dialog dismissal and building simple drawables in code. The
 * dp and sp conversions store the display density and scaled density in static fields on first
 * use, then reuse them for every later call, whatever context is passed. The class extends Button,
 * which gives it the View state sets that createStateDrawable uses.
 */
package com.brivono.ocrlib.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.Button;

import java.lang.reflect.Field;

public class UiHelper extends Button {
    /**
     * -1 marks a cache that is not filled yet; any value at or below zero is treated as unset.
     */
    static float densityCache = -1;
    static float scaledDensityCache = -1;

    public UiHelper(Context context) {
        super(context);
    }

    public static float getDensity(Context context) {
        // When the cache is unset this reads the density fresh without filling the cache.
        return (densityCache <= 0 ? context.getResources().getDisplayMetrics().density : densityCache);
    }

    public static float getScaledDensity(Context context) {
        return (scaledDensityCache <= 0 ? context.getResources().getDisplayMetrics().scaledDensity : scaledDensityCache
        );
    }

    public static int px2dp(Context context, float px) {
        if (densityCache <= 0)
            densityCache = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds non-negative results to the nearest integer: 100 px
        // at density 3 is 33.33, which gives 33.
        return (int) (px / densityCache + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        if (densityCache <= 0)
            densityCache = context.getResources().getDisplayMetrics().density;

        // For example, 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * densityCache + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        if (scaledDensityCache <= 0)
            scaledDensityCache = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (px / scaledDensityCache + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        if (scaledDensityCache <= 0)
            scaledDensityCache = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (sp * scaledDensityCache + 0.5f);
    }

    public static void dismissDialog(Dialog alertDialog) {
        try {
            // getDeclaredField looks only in the direct superclass, so this finds mShowing only
            // when the dialog's class directly extends the class that declares it; otherwise the
            // exception is printed and the finally block still dismisses.
            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(alertDialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the reflection succeeded; the dialog is made cancelable and
            // then dismissed.
            if (alertDialog != null) {
                alertDialog.setCancelable(true);
                alertDialog.dismiss();
            }
        }
    }

    public static void markNotShowing(Dialog alertDialog) {
        try {
            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(alertDialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable createGradientRoundRect(int color, int radius) {
        // RoundRectShape takes an x and a y radius for each of the four corners, eight values in
        // all, and here all eight are equal.
        float[] raduises = new float[8];
        raduises[0] = radius;
        raduises[1] = radius;
        raduises[2] = radius;
        raduises[3] = radius;
        raduises[4] = radius;
        raduises[5] = radius;
        raduises[6] = radius;
        raduises[7] = radius;
        RoundRectShape rr = new RoundRectShape(raduises, null, null);
        // Both gradient stops use the same colour, so the shape fills with one solid colour.
        LinearGradient lg = new LinearGradient(0, 0, 0, 100, new int[]{color, color}, null,
                Shader.TileMode.CLAMP);
        ShapeDrawable sd = new ShapeDrawable(rr);
        Paint p = sd.getPaint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setShader(lg);

        return sd;
    }

    public static Drawable createStrokedRoundRect(int fullColor, int radius, int strokeColor, int degrees) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The border is 1 pixel wide in strokeColor, around a fill of fullColor.
        drawable.setStroke(1, strokeColor);
        drawable.setColor(fullColor);
        return drawable;
    }

    public static Drawable createOvalDrawable(int fullColor, int strokeColor, int strokeWidth) {
        OvalShape os = new OvalShape();
        ShapeDrawable sd = new ShapeDrawable(os);
        Paint p = sd.getPaint();
        p.setColor(fullColor);
        p.setStrokeWidth(1);
        return sd;
    }

    public static Drawable createStateDrawable(String pressedImage, String normalImage) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_ENABLED_STATE_SET, ResourceHelper.DrawableRes.loadDrawable(pressedImage));
        // A StateListDrawable uses the first state set that matches, and EMPTY_STATE_SET matches
        // every state, so it must stay after the pressed entry.
        drawable.addState(EMPTY_STATE_SET, ResourceHelper.DrawableRes.loadDrawable(normalImage));
        return drawable;
    }
}
