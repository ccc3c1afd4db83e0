/*
 * Holds the analytics and ad keys and whether this build is the lite edition.
 */
package com.dravafen.sas;

import android.content.Context;

public final class CommonKeys {

	public static final String APIKey_FULL = "YOUR_FLURRY_API_KEY_FULL";
	public static final String APIKey_LITE = "YOUR_FLURRY_API_KEY_LITE";
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY_FULL";
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Starts false and becomes true only through IsLite(context), when the package name contains
	 * "lite" in any case; nothing sets it back.
	 */
	public static Boolean IsLite = false;

	public static String GetAPIKey() {
		return (IsLite ? APIKey_LITE : APIKey_FULL);
	}

	public static void IsLite(Context context) {
		String packagename = context.getPackageName();
		if (packagename.toLowerCase().contains("lite"))
			IsLite = true;
	}

}
