/*
 * Shows the about screen by setting its fixed layout as content, with nothing else to do.
 */
package com.dravafen.sas;

import android.os.Bundle;

/** The about screen. */
public class AppInfo extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo);
	}
}
