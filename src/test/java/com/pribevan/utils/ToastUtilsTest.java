/*
 * Checks ToastUtils' rect, corner and dual-text toasts under Robolectric by inspecting the latest
 * Toast's view: shown text, gravity, width, background drawable and window animation. Rect and
 * dual toasts sit at the top with a view as wide as the screen, while the corner toast uses
 * another gravity. The last call passes a null view, and a total of three shown toasts proves it
 * showed nothing.
 */
package com.pribevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Toast toast, int id) {
        // Each toast inflates its own layout, so ids are looked up in that toast's view.
        return ((TextView) toast.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void rectCornerAndDualToastsShowTheirText() {
        int width = ScreenUtils.getScreenWidth(app);
        ToastUtils.showRectToast(app, "rect");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("rect", text(toast, R.id.rtv_showText));
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(width, toast.getView().findViewById(R.id.rtv_showText).getLayoutParams().width);
        assertEquals(R.drawable.xsb_view_bg_toast_rect, shadowOf(toast.getView().getBackground()).getCreatedFromResId());
        // Toast does not expose the window animation, so it is read from the private mTN field's
        // mParams; renaming either framework field breaks this line.
        WindowManager.LayoutParams params = ReflectionHelpers.getField(ReflectionHelpers.getField(toast, "mTN"), "mParams");
        assertEquals(R.style.XSB_VIEW_Toast, params.windowAnimations);

        ToastUtils.showCornerToast(app, "corner");
        toast = ShadowToast.getLatestToast();
        assertEquals("corner", text(toast, R.id.rtv_showText));
        assertNotEquals(Gravity.TOP, toast.getGravity());
        assertEquals(R.drawable.xsb_view_bg_toast_corner, shadowOf(toast.getView().getBackground()).getCreatedFromResId());

        ToastUtils.showDualTextToast(app, "left", "right");
        toast = ShadowToast.getLatestToast();
        assertEquals("left", text(toast, R.id.rtv_showText_left));
        assertEquals("right", text(toast, R.id.rtv_showText_right));
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(width, toast.getView().findViewById(R.id.view_shadow).getLayoutParams().width);

        // Neither text nor view: nothing shows.
        ToastUtils.showRectToast(app, (View) null);
        // Three shown toasts, one per call above, means the null-view call added none.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
