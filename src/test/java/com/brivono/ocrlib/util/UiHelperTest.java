/*
 * Checks UiHelper's dp and sp conversions under a fixed screen density, and its state-list
 * drawable built from two classpath images.
 */
package com.brivono.ocrlib.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void conversionsRoundWithDensity() {
        Application app = RuntimeEnvironment.getApplication();
        // Densities are cached in static fields; setting them to -1 clears the cache so the hdpi
        // configuration is read fresh.
        UiHelper.densityCache = -1;
        UiHelper.scaledDensityCache = -1;
        // At hdpi the density is 1.5: 7 dp is 10.5 px, rounded to 11, and 11 px is 7.33 dp,
        // rounded to 7. With the default font scale, sp behaves the same, so 10 sp is 15 px.
        assertEquals(11, UiHelper.dp2px(app, 7));
        assertEquals(7, UiHelper.px2dp(app, 11));
        assertEquals(15, UiHelper.sp2px(app, 10));
        assertEquals(10, UiHelper.px2sp(app, 15));
    }

    @Test
    public void stateDrawablePicksPressedImageFirst() {
        Drawable states = UiHelper.createStateDrawable("flashlight_on.png", "flashlight_off.png");
        states.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        // Pressed shows the first image, the colour the scan tests expect from a lit torch. With
        // no state set, the second, grey image is shown.
        assertEquals(Color.rgb(255, 204, 0), ((BitmapDrawable) states.getCurrent()).getBitmap().getPixel(24, 24));
        states.setState(new int[0]);
        assertEquals(Color.rgb(128, 128, 128), ((BitmapDrawable) states.getCurrent()).getBitmap().getPixel(24, 24));
    }
}
