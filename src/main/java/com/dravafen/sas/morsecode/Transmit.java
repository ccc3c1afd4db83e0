/*
 * Plays a message of '1' and '0' units as light pulses. It does this either by turning the
 * llTransmitter layout white and black or, when the caller turns the screen off, by switching a
 * flashlight on and off. Two runnables hand control to each other through one Handler. Each one
 * shows its state, advances the shared counter and posts the runnable for the next character 200
 * ms later. The chain starts with a dark unit one second after onCreate. Back and destroy both
 * remove pending posts and release the flashlight.
 */
package com.dravafen.sas.morsecode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dravafen.sas.R;

public class Transmit extends Activity {

	public static String DEVICE_MOTOROLA = "MOTOROLA";
	public static String DEVICE_HTC = "";
	public static String DEVICE_SAMSUNG = "SAMSUNG";

	IFlashLight flashlight;

	Handler handler = new Handler();

	int counter = -1;
	boolean isEndLoop = false;

	String messageUnitsToTransmit;

	boolean useScreen = true;

	boolean isSetRepeat = false;

	LinearLayout llTransmitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.morsecodetransmit);

		Intent intent = this.getIntent();

		systemBrightness = this.getBrightness();

		if (this.getBrightness() < 255) {
			this.setBrightness(255);
		}

		messageUnitsToTransmit = intent.getStringExtra("MessageUnitsToTransmit");
		useScreen = intent.getBooleanExtra("UseScreen", true);
		if (!useScreen)
			flashlight = new HTCSamsungLEDFlash();
		isSetRepeat = intent.getBooleanExtra("RepeatTransmission", false);
		llTransmitter = (LinearLayout) findViewById(R.id.llTransmitter);

		// Seven '0' units keep the light dark for 1400 ms, at 200 ms per unit, before the message
		// starts again.
		if (this.isSetRepeat) {
			// Pause between repetitions
			this.messageUnitsToTransmit = this.messageUnitsToTransmit + "0000000";
		}

		// Without a message extra and without repeat, nothing is scheduled.
		if (this.messageUnitsToTransmit != null) {
			handler.postDelayed(uiBlackBackgroundUpdater, 1000);
		}

	}

	int systemBrightness = 0;

	/**
	 * Overrides brightness for this window only, not the system setting. screenBrightness runs
	 * from 0 to 1, so the call with 255 gives 255 / 255 = 1.
	 */
	private void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness / 255;
		getWindow().setAttributes(lp);
	}

	private int getBrightness() {
		int brightness = 0;
		try {
			brightness = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return brightness;
	}

	// Emits a lit unit, then schedules the next unit of the message
	Runnable uiWhiteBackgroundUpdater = new Runnable() {
		public void run() {

			if (useScreen) {
				llTransmitter.setBackgroundColor(Color.WHITE);
			}
			else if (flashlight != null) {
				flashlight.setOn();
			}

			// Example with "101": black shows the leading dark unit and reads index 0, white reads
			// index 1, black reads index 2, white finds 3 past the end, and the last black ends
			// the activity.
			counter++;
			if (counter < messageUnitsToTransmit.length()) {
				if (messageUnitsToTransmit.charAt(counter) == '0') {
					handler.postDelayed(uiBlackBackgroundUpdater, 200);
				}
				else {
					handler.postDelayed(uiWhiteBackgroundUpdater, 200);
				}
			}
			else {
				if (isSetRepeat) {
					// -1 makes the next increment land on index 0, so the message restarts after
					// one dark unit.
					counter = -1;
					handler.postDelayed(uiBlackBackgroundUpdater, 200);
				}
				else {
					handler.postDelayed(uiBlackBackgroundUpdater, 200);

				}

			}

		}
	};

	// Emits a dark unit, then schedules the next unit or ends the transmission
	Runnable uiBlackBackgroundUpdater = new Runnable() {
		public void run() {
			if (useScreen) {

				llTransmitter.setBackgroundColor(Color.BLACK);
			}
			else if (flashlight != null) {
				flashlight.setOff();
			}

			counter++;
			if (counter < messageUnitsToTransmit.length()) {
				if (messageUnitsToTransmit.charAt(counter) == '1') {
					handler.postDelayed(uiWhiteBackgroundUpdater, 200);
				}
				else {
					handler.postDelayed(uiBlackBackgroundUpdater, 200);
				}
			}
			else {
				if (isSetRepeat) {
					counter = -1;
					handler.postDelayed(uiBlackBackgroundUpdater, 200);
				}
				else {
					// Goes through onBackPressed so the pending posts are removed and the
					// flashlight is released before the activity finishes.
					Transmit.this.onBackPressed();

				}

			}

		}
	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(uiBlackBackgroundUpdater);
		handler.removeCallbacks(uiWhiteBackgroundUpdater);

		if (this.flashlight != null) {
			this.flashlight.release();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		handler.removeCallbacks(uiBlackBackgroundUpdater);
		handler.removeCallbacks(uiWhiteBackgroundUpdater);

		if (this.flashlight != null) {
			this.flashlight.release();
		}

		super.onBackPressed();

	}

}
