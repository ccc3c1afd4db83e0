package com.dravafen.sas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher of both apps: shows the splash screen, starts the analytics session and then opens
 * this app's own home screen.
 */
public class Splash extends Activity {
	static final int SPLASH_MILLIS = 2000;

	public static native String welcome(String user);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		CommonKeys.IsLite(getApplicationContext());
		BaseActivity.StartSession(this);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent home = new Intent();
				home.setClassName(Splash.this, getPackageName() + ".Home");
				startActivity(home);
				finish();
			}
		}, SPLASH_MILLIS);
	}
}
