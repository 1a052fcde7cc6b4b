/*
 * Called with the current focus and a touch event. Only a touch-down while an EditText holds focus
 * is checked.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Hides the soft keyboard when a touch goes down outside the focused text field. */
public final class HideKeyboardHelper {
    private HideKeyboardHelper() {
    }

    public static void hideKeyboardIfNeeded(View focus, MotionEvent event, Activity activity) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || !(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        // The field's visible rectangle is compared with the touch's raw position, so a touch
        // inside the field keeps the keyboard open.
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null; then nothing is hidden.
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
