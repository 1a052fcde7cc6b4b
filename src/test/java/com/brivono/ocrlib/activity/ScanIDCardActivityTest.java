/*
 * Tests the ID-card scan screen by passing detected cards straight to onCardDetected, then
 * checking the toast, the camera's preview state and the activity result. ScanConfig.scanType is a
 * static setting, assigned before each activity is built, that decides which card side the scan
 * accepts. The static helpers find overlay buttons on the decor view, sample icon colours and read
 * the scanner's private camera. ScanBankCardActivityTest reuses these helpers.
 */
package com.brivono.ocrlib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivono.ocrlib.impl.ScanConfig;
import com.sensetime.card.CardScanner;
import com.sensetime.idcard.IDCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScanIDCardActivityTest {
    /**
     * A small blank bitmap, passed as both the full image and the rectified image of each detected
     * card.
     */
    private final Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    static ImageView overlay(android.app.Activity activity, int fromEnd) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counts from the end: 1 is the last child added to the decor view, and 2 is the one
        // before it.
        return (ImageView) decor.getChildAt(decor.getChildCount() - fromEnd);
    }

    static int iconColor(ImageView view) {
        // Samples pixel (24, 24). The icon bitmap must be larger than 24 pixels in each direction,
        // or getPixel throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(24, 24);
    }

    static Camera camera(CardScanner scanner) throws Exception {
        // CardScanner keeps its camera in the private field mCamera. Reflection reads it so the
        // test can check flash mode and preview state.
        Field field = CardScanner.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    @Test
    public void frontScanReturnsCardAndJpegsAfterTurnOverPrompt() throws Exception {
        // Type 1 accepts only the front side.
        ScanConfig.scanType = 1;
        String[] keys = {"com.sensetime.card.image", "com.sensetime.card.rectifiedImage"};
        // Setting both extras to true asks for the full and rectified images to come back as bytes
        // in the result.
        Intent intent = new Intent().putExtra(keys[0], true).putExtra(keys[1], true);
        ScanIDCardActivity activity = Robolectric.buildActivity(ScanIDCardActivity.class, intent).setup().get();
        Camera camera = camera(activity.getCardScanner());
        ImageView torch = overlay(activity, 1);
        // The button next to the torch draws a white icon, and the torch starts out grey.
        assertEquals(Color.WHITE, iconColor(overlay(activity, 2)));
        assertEquals(Color.rgb(128, 128, 128), iconColor(torch));
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(Color.rgb(255, 204, 0), iconColor(torch));

        // A back side, while the front is wanted, shows a prompt toast, keeps the preview running
        // and does not finish the activity.
        activity.onCardDetected(new IDCard(IDCard.Side.BACK, ""), image, image, null);
        assertEquals("\u8BF7\u5C06\u8EAB\u4EFD\u8BC1\u7FFB\u5230\u6B63\u9762", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(camera).isPreviewing());
        assertFalse(activity.isFinishing());

        // The wanted side ends the scan: the preview stops, and result code 1 carries the card.
        activity.onCardDetected(new IDCard(IDCard.Side.FRONT, "name"), image, image, null);
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        IDCard card = result.getParcelableExtra("com.sensetime.card.scanResult");
        assertEquals("name", card.getFrontalInfo());
        for (String key : keys) {
            byte[] jpeg = result.getByteArrayExtra(key);
            // Each requested image comes back JPEG-encoded; its first two bytes are the JPEG start
            // marker FF D8.
            assertEquals(0xFFD8, ((jpeg[0] & 255) << 8) | (jpeg[1] & 255));
        }
    }

    @Test
    public void backScanPromptsForBackAndIgnoresOtherScanTypes() {
        ScanConfig.scanType = 2;
        ScanIDCardActivity activity = Robolectric.buildActivity(ScanIDCardActivity.class).setup().get();
        activity.onCardDetected(new IDCard(IDCard.Side.FRONT, "name"), image, image, null);
        // This is the same text ResourceHelperTest expects for idcard_turn_to_back in Chinese.
        assertEquals("\u8BF7\u5C06\u8EAB\u4EFD\u8BC1\u7FFB\u5230\u53CD\u9762", ShadowToast.getTextOfLatestToast());
        // With type 0, even a back card does not finish the activity.
        ScanConfig.scanType = 0;
        activity.onCardDetected(new IDCard(IDCard.Side.BACK, ""), image, image, null);
        assertFalse(activity.isFinishing());

        ScanConfig.scanType = 2;
        // Under type 2, a back card is returned. No image extra appears because this intent asked
        // for none.
        activity.onCardDetected(new IDCard(IDCard.Side.BACK, ""), image, image, null);
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(IDCard.Side.BACK, ((IDCard) result.getParcelableExtra("com.sensetime.card.scanResult")).getSide());
        assertFalse(result.hasExtra("com.sensetime.card.image"));
    }
}
