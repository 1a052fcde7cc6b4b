/*
 * Stand-in for the card-scanner SDK's scanner (the SDK is not served): it opens the device camera
 * and shows its preview, and scanning can be paused and resumed. Recognition is not rebuilt: no
 * card is ever detected from the frames, a caller hands one to CardActivity.onCardDetected.
 */
package com.sensetime.card;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public class CardScanner implements SurfaceHolder.Callback {
    private Camera mCamera;
    private final SurfaceView mPreview;
    private boolean mScanning;
    private SurfaceHolder mSurface;

    public CardScanner(Context context) {
        mPreview = new SurfaceView(context);
        mPreview.setBackgroundColor(Color.BLACK); // dark as a camera image; no frames are drawn here
        mPreview.getHolder().addCallback(this);
    }

    public View getPreview() {
        return mPreview;
    }

    /** Opens the camera if it is not open yet and starts scanning. */
    public void start() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                // no camera, or another app holds it
                return;
            }
            if (mCamera == null)
                return;
            if (mSurface != null)
                showPreview(mSurface);
        }
        resume();
    }

    /** Stops scanning and releases the camera. */
    public void stop() {
        pause();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void pause() {
        if (mCamera != null && mScanning) {
            mCamera.stopPreview();
            mScanning = false;
        }
    }

    public void resume() {
        if (mCamera != null && !mScanning) {
            mCamera.startPreview();
            mScanning = true;
        }
    }

    private void showPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder;
        if (mCamera != null)
            showPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurface = null;
    }
}
