/*
 * Takes the bank-card scan screen through its lifecycle, using the helpers from
 * ScanIDCardActivityTest. Tapping the torch button switches the camera's flash mode and the icon
 * colour. Pausing turns the torch off, and the other overlay button finishes the activity.
 */
package com.brivono.ocrlib.activity;

import static com.brivono.ocrlib.activity.ScanIDCardActivityTest.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.hardware.Camera;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanBankCardActivityTest {

    @Test
    public void torchTogglesAndPauseTurnsItOffAndBackFinishes() throws Exception {
        ActivityController<ScanBankCardActivity> controller = Robolectric.buildActivity(ScanBankCardActivity.class).setup();
        ScanBankCardActivity activity = controller.get();
        Camera camera = camera(activity.getCardScanner());
        // The last decor child is the torch button, and the one before it is the button that
        // finishes the screen.
        ImageView torch = overlay(activity, 1);
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(Color.rgb(255, 204, 0), iconColor(torch));

        controller.pause();
        // Pausing both turns the flash off and shows the grey off icon again.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(Color.rgb(128, 128, 128), iconColor(torch));

        controller.resume();
        // After resuming, the second-from-last overlay finishes the activity.
        overlay(activity, 2).performClick();
        assertTrue(activity.isFinishing());
    }
}
