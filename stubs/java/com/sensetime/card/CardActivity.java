/*
 * Stand-in for the card-scanner SDK's scan screen (the SDK is not served): it shows the scanner's
 * camera preview, holds the camera while resumed and hands a detected card back as its result.
 * Recognition is not rebuilt, so onCardDetected is called by whoever has a card.
 */
package com.sensetime.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class CardActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "com.sensetime.card.scanResult";

    private CardScanner mCardScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardScanner = new CardScanner(this);
        setContentView(mCardScanner.getPreview());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCardScanner.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCardScanner.stop();
    }

    public CardScanner getCardScanner() {
        return mCardScanner;
    }

    public void pauseScanning() {
        mCardScanner.pause();
    }

    public void resumeScanning() {
        mCardScanner.resume();
    }

    /** Returns the card to the caller with RESULT_OK. */
    public void onCardDetected(Card card, Bitmap cardImage, Bitmap rectifiedCardImage, Bitmap sequence) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SCAN_RESULT, card);
        setResult(RESULT_OK, data);
        finish();
    }
}
