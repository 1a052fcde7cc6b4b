/*
 * Wraps the library's ID card scanning screen with the same back and torch overlay as the bank
 * card screen, and decides for each detected card whether to finish. ScanConfig.scanType selects
 * the wanted side: 1 accepts the front and 2 accepts the back. A matching side ends the screen
 * with result code 1 and an intent carrying the card object. When the launching intent asked for
 * them, that result also carries JPEG bytes of the raw and rectified images. The other side shows
 * a toast and restarts scanning. The camera is read by reflection in onCreate and again in
 * onResume so the torch toggle can reach it.
 */
package com.brivono.ocrlib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensetime.card.Card;
import com.sensetime.card.CardScanner;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.brivono.ocrlib.impl.ScanConfig;
import com.brivono.ocrlib.util.UiHelper;
import com.brivono.ocrlib.util.ResourceHelper;
import com.brivono.ocrlib.util.NativeLibLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ScanIDCardActivity extends IDCardActivity {
	
	private String logTag = "ScanIDCardActivity";
	
	private Context context;
	private ImageView backButton;
	private ImageView flashButton;
	private Camera camera = null;
	private boolean flashOn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NativeLibLoader.log(Log.INFO, logTag,"onCreate");
		super.onCreate(savedInstanceState);
		context = this;
		
		// Read here as well as in onResume so camera can be set as soon as the base screen is
		// created.
		loadCamera();

		FrameLayout baseView = (FrameLayout)getWindow().getDecorView();
		
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("scan_back.png"));
		int size = UiHelper.dp2px(getApplicationContext(), 50.0f);
		int margin = UiHelper.dp2px(getApplicationContext(), 20.0f);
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
		// The bottom margin equals the 40dp size, so the button sits 40dp above the bottom edge.
		flashButtonLayout.bottomMargin = size;
		baseView.addView(flashButton, flashButtonLayout);
	}

	@Override 
	protected void onResume() {
		super.onResume();
		loadCamera();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Turns the torch off on every pause and resets the flag and icon.
		turnOffFlash();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeLibLoader.log(android.util.Log.INFO, logTag,"onDestroy");
		NativeLibLoader.closeLog();
	}
	
	@Override
	public void onCardDetected(Card card, Bitmap cardImage,
			Bitmap rectifiedCardImage, Bitmap sequence) {

		// scanType 1 wants the front side; a value other than 1 or 2 makes this callback do
		// nothing, and scanning is not paused.
		if (ScanConfig.scanType == 1) {
			// Scanning is paused before the side is checked; only the wrong-side branch resumes
			// it, while the wanted side finishes the screen instead.
			pauseScanning();
			IDCard idcard = (IDCard)card;
			final IDCard.Side side = idcard.getSide();
			if(side == IDCard.Side.FRONT) {
				NativeLibLoader.log(Log.INFO, "IDCard", idcard.getFrontalInfo());
				Intent intent = new Intent();
				// Image bytes are added only when the caller set this boolean extra to true; a
				// missing extra counts as false.
				if (getIntent() != null
						&& getIntent().getBooleanExtra("com.sensetime.card.image",
								false)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Compressed in memory at ScanConfig.jpegQuality; closing a
					// ByteArrayOutputStream has no effect, so the catch below is only there
					// because close declares IOException.
					cardImage.compress(Bitmap.CompressFormat.JPEG,  ScanConfig.jpegQuality, stream);
					intent.putExtra("com.sensetime.card.image", stream.toByteArray());

					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (getIntent() != null
						&& getIntent().getBooleanExtra(
								"com.sensetime.card.rectifiedImage", false)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					rectifiedCardImage.compress(Bitmap.CompressFormat.JPEG,
							 ScanConfig.jpegQuality, stream);
					intent.putExtra("com.sensetime.card.rectifiedImage",
							stream.toByteArray());

					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The card object goes into the result alongside any image bytes.
				intent.putExtra("com.sensetime.card.scanResult", idcard);
				// The caller sees 1 as the result code, which differs from the platform's
				// RESULT_OK value of -1.
				setResult(1, intent);
				finish();
			} else if (side == IDCard.Side.BACK) {
				NativeLibLoader.log(Log.INFO, "IDCard", idcard.getFrontalInfo());
				// The toast is posted through runOnUiThread so it is shown on the UI thread,
				// whichever thread delivers this callback.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Toast toast = Toast.makeText(getApplicationContext(), "\u8BF7\u5C06\u8EAB\u4EFD\u8BC1\u7FFB\u5230\u6B63\u9762", Toast.LENGTH_SHORT);
						// The y offset is -200dp from the centre position, converted to pixels for
						// the current screen density.
						toast.setGravity(Gravity.CENTER, 0, UiHelper.dp2px(getApplicationContext(), -200.0f));
						toast.show();
					}
				});
				// Scanning restarts at once, so a later frame can show the card turned over.
				resumeScanning();
			}
		} else if (ScanConfig.scanType == 2) {			
			pauseScanning();
			IDCard idcard = (IDCard) card;
			final IDCard.Side side = idcard.getSide();
			if (side == IDCard.Side.FRONT) {
				NativeLibLoader.log(Log.INFO, "IDCard", idcard.getFrontalInfo());
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Toast toast = Toast.makeText(getApplicationContext(), "\u8BF7\u5C06\u8EAB\u4EFD\u8BC1\u7FFB\u5230\u53CD\u9762", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, UiHelper.dp2px(getApplicationContext(), -200.0f));
						toast.show();
					}
				});
				resumeScanning();
			} else if (side == IDCard.Side.BACK) {
				NativeLibLoader.log(Log.INFO, "IDCard", idcard.getFrontalInfo());
				Intent intent = new Intent();
				// Same image handling as the front-side result in branch 1: each image is included
				// only when its extra was requested.
				if (getIntent() != null
						&& getIntent().getBooleanExtra("com.sensetime.card.image",
								false)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardImage.compress(Bitmap.CompressFormat.JPEG,
							 ScanConfig.jpegQuality, stream);

					intent.putExtra("com.sensetime.card.image", stream.toByteArray());

					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (getIntent() != null
						&& getIntent().getBooleanExtra(
								"com.sensetime.card.rectifiedImage", false)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					rectifiedCardImage.compress(Bitmap.CompressFormat.JPEG,
							 ScanConfig.jpegQuality, stream);

					intent.putExtra("com.sensetime.card.rectifiedImage",
							stream.toByteArray());
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("com.sensetime.card.scanResult", idcard);
				setResult(1, intent);
				finish();
			}
		}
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
			// Any failure is only printed, and camera keeps its previous value, which stays null
			// until a read succeeds.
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
		// Without a camera, only the flag and icon change.
		if (camera != null) {  
		    Camera.Parameters parameters = camera.getParameters();  
		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);  
		    camera.setParameters(parameters);
		} 
	}
	
	private void turnOffFlash() {
		flashOn = false;
		flashButton.setImageDrawable(ResourceHelper.DrawableRes.loadDrawable("flashlight_off.png"));
		// There is no null check here; any exception from reading or setting the parameters is
		// caught and printed, so onPause is not interrupted.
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
