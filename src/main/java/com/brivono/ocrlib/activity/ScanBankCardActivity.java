/*
 * Wraps the library's bank card scanning screen with two overlay controls: a back arrow that
 * closes the screen and a torch toggle at the bottom centre. Each time the screen resumes, the
 * scanner's camera is read by reflection. The toggle then sets that camera's flash mode and swaps
 * the button image. The flashOn field holds the state that the toggle's click handler reads.
 * Pausing always switches the torch off, so after a resume the flag and icon both show it as off.
 */
package com.brivono.ocrlib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.card.CardScanner;
import com.brivono.ocrlib.util.UiHelper;
import com.brivono.ocrlib.util.ResourceHelper;
import com.brivono.ocrlib.util.NativeLibLoader;

import java.lang.reflect.Field;

public class ScanBankCardActivity extends BankCardActivity {

	private String logTag = "ScanBankCardActivity";
	
	private Context context;
	private ImageView backButton;
	private ImageView flashButton;
	private Camera camera = null;
	/**
	 * Set before the camera is touched, so the flag and icon change even when no camera was found.
	 */
	private boolean flashOn = false;
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		NativeLibLoader.log(android.util.Log.INFO, logTag,"onCreate");
		// The base screen is set up first so its decor view exists before the overlays are added
		// to it.
		super.onCreate(savedInstanceState);
		context = this;

		FrameLayout baseView = (FrameLayout)getWindow().getDecorView();
		
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("scan_back.png"));
		int size = UiHelper.dp2px(getApplicationContext(), 50.0f);
		int margin = UiHelper.dp2px(getApplicationContext(), 20.0f);
		// 20dp of padding on the top and left inside the 50dp box leaves a 30dp area for the
		// image, pushed away from the screen corner.
		backButton.setPadding(margin, margin, 0, 0);
		RelativeLayout.LayoutParams backButtonLayout = new RelativeLayout.LayoutParams(size, size);
		backButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		baseView.addView(backButton, backButtonLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		flashButton = new ImageView(context);
		flashButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("flashlight_off.png"));
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (flashOn)
					turnOffFlash();
				else {
					turnOnFlash();
				}
			}
		});
		size = UiHelper.dp2px(getApplicationContext(), 40.0f);
		FrameLayout.LayoutParams flashButtonLayout = new FrameLayout.LayoutParams(size, size);
		flashButtonLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// The bottom margin reuses size, so the 40dp button sits 40dp above the bottom edge.
		flashButtonLayout.bottomMargin = size;
		baseView.addView(flashButton, flashButtonLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so camera matches what the scanner holds now; while it is null,
		// turnOnFlash only changes the flag and icon.
		loadCamera();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forces the torch off whenever the screen is hidden, and resets the flag and icon to
		// match.
		turnOffFlash();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeLibLoader.log(android.util.Log.INFO, logTag,"onDestroy");
		// Called after the last log message of the screen's life.
		NativeLibLoader.closeLog();
	}
	
	// Reads the scanner's private camera so the torch can be switched
	private void loadCamera() {
		Field field = null;
		try {
			field = CardScanner.class.getDeclaredField("mCamera");
			field.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		try {
			// Any failure is only printed and leaves camera at its previous value.
			camera = (Camera)field.get(getCardScanner());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	private void turnOnFlash() {
		flashOn = true;
		flashButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("flashlight_on.png"));
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}
	}
	
	private void turnOffFlash() {
		flashOn = false;
		flashButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("flashlight_off.png"));
		// There is no null check here; any exception, including one from a missing camera, is
		// caught and printed, so onPause is not interrupted by the flash.
		try {
			Camera.Parameters parameters = camera
					.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
