/*
 * Shows short custom toasts in two styles. The rect style is anchored at the top, spans the full
 * width and has its window animation swapped through reflection; the corner style keeps the
 * default position. The public overloads either pass text, which showToast inflates into the
 * shared toast layout, or a ready-made view, which is used as is. showDualTextToast builds a
 * two-text layout and shows it in the rect style.
 */
package com.pribevan.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.view.R;

import java.lang.reflect.Field;

/**
 * Toast工具类
 */
public class ToastUtils {
    /**
     * The API 16 target covers SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN. When a view is supplied, the text
     * is ignored; when both are null, nothing is shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void showToast(Context context, CharSequence text, boolean isRect, View view) {
        if (view == null && text == null) {
            return;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xsb_view_layout_toast, null);
            view.setBackgroundResource(isRect ? R.drawable.xsb_view_bg_toast_rect : R.drawable.xsb_view_bg_toast_corner);
            TextView tv_showText = view.findViewById(R.id.rtv_showText);
            tv_showText.setText(text);
            // Rect toasts stretch the text view to the full screen width.
            if (isRect) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_showText.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(context);
                tv_showText.setLayoutParams(layoutParams);
            }
        }
        Toast toast = new Toast(context);
        // The rect style is pinned to the top with zero offsets; the corner style keeps the
        // system's default gravity.
        if (isRect) {
            toast.setGravity(Gravity.TOP, 0, 0);
        }
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (isRect) {
            // 通过反射替换Toast的动画
            try {
                // Reaches the toast's private window parameters to swap its animation. Any
                // reflection failure is printed and the toast still shows with the default
                // animation.
                Field mTNField = toast.getClass().getDeclaredField("mTN");
                mTNField.setAccessible(true);
                Object mTN = mTNField.get(toast);
                Field mParamsField = mTN.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);
                WindowManager.LayoutParams mTNParams = (WindowManager.LayoutParams) mParamsField.get(mTN);
                mTNParams.windowAnimations = R.style.XSB_VIEW_Toast;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toast.show();
    }

    public static void showRectToast(Context context, CharSequence text) {
        showToast(context, text, true, null);
    }

    public static void showCornerToast(Context context, CharSequence text) {
        showToast(context, text, false, null);
    }

    public static void showRectToast(Context context, View view) {
        showToast(context, null, true, view);
    }

    public static void showCornerToast(Context context, View view) {
        showToast(context, null, false, view);
    }

    /**
     * The shadow view is widened to the screen width, and one TextView variable is reused to fill
     * the left text and then the right text.
     */
    public static void showDualTextToast(Context context, String leftText, String rightText) {
        View layout = LayoutInflater.from(context).inflate(R.layout.xsb_view_layout_toast_white, null);
        View view_shadow = layout.findViewById(R.id.view_shadow);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_shadow.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        view_shadow.setLayoutParams(layoutParams);
        TextView tv_showText = layout.findViewById(R.id.rtv_showText_left);
        tv_showText.setText(leftText);
        tv_showText = layout.findViewById(R.id.rtv_showText_right);
        tv_showText.setText(rightText);
        showRectToast(context, layout);
    }
}
