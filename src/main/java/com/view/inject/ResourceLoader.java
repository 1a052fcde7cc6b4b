package com.view.inject;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResourceLoader {

    public static Object load(ResourceType rType, Context ctx, int resId) {
        Object result = null;
        if (ctx == null) {
            return result;
        }
        if (resId < 1) {
            return result;
        }
        switch (rType) {
            case String: {
                result = ctx.getResources().getString(resId);
                break;
            }
            case Boolean: {
                result = ctx.getResources().getBoolean(resId);
                break;
            }
            case Integer: {
                result = ctx.getResources().getInteger(resId);
                break;
            }
            case StringArray: {
                result = ctx.getResources().getStringArray(resId);
                break;
            }
            case IntArray: {
                result = ctx.getResources().getIntArray(resId);
                break;
            }
            case Dimension: {
                result = ctx.getResources().getDimension(resId);
                break;
            }
            case DimensionPixelOffset: {
                result = ctx.getResources().getDimensionPixelOffset(resId);
                break;
            }
            case DimensionPixelSize: {
                result = ctx.getResources().getDimensionPixelSize(resId);
                break;
            }
            case Drawable: {
                result = ctx.getResources().getDrawable(resId);
                break;
            }
            case Movie: {
                result = ctx.getResources().getMovie(resId);
                break;
            }
            case Color: {
                result = ctx.getResources().getColor(resId);
                break;
            }
            case ColorStateList: {
                result = ctx.getResources().getColorStateList(resId);
                break;
            }
            case Animation: {
                result = AnimationUtils.loadAnimation(ctx, resId);
                break;
            }
            case Xml: {
                result = ctx.getResources().getXml(resId);
                break;
            }
            case Text: {
                result = ctx.getResources().getText(resId);
                break;
            }
            case TextArray: {
                result = ctx.getResources().getTextArray(resId);
                break;
            }
            default:
                break;
        }
        return result;
    }
}
