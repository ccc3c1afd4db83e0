/*
 * app_launched counts launches and records the first launch time in private preferences named
 * apprater. Once there have been at least seven launches and three days have passed, it shows a
 * rating dialog. Rate opens the market page for APP_PNAME and, like No, thanks, sets the
 * never-again flag. Remind me later changes nothing, so the dialog shows again on the next launch.
 * APP_TITLE and APP_PNAME are empty until a caller assigns them.
 */
package com.dravafen.sas.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and keeps the first launch date in its own preferences. After enough launches
 * and days it asks to rate the app, to be reminded later, or never to be asked again.
 */
public class AppRater {
	public static String APP_TITLE = "";
	public static String APP_PNAME = "";
	static final String PREFERENCES = "apprater";
	static final String DONT_SHOW_AGAIN = "dontshowagain";
	static final String LAUNCH_COUNT = "launch_count";
	static final String FIRST_LAUNCH = "date_firstlaunch";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// Once the flag is set, launches are no longer counted.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launchCount);
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		// A stored 0 means no date yet, so this launch becomes the first.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong(FIRST_LAUNCH, firstLaunch);
		}
		// For example, with seven launches and a first launch three days ago, 3 * 24 * 60 * 60 *
		// 1000 = 259,200,000 ms have passed and the dialog shows. The 24L keeps the product in
		// long arithmetic.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(context, editor);
		// The dialog does not block, so this commit saves the counters before the user answers.
		// The listener later commits the flag through the same editor.
		editor.commit();
	}

	static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + APP_PNAME)));
				// Both Rate and No, thanks stop future prompts; only the neutral button leaves
				// them on.
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					editor.putBoolean(DONT_SHOW_AGAIN, true);
					editor.commit();
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("Rate " + APP_TITLE)
				.setMessage("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + APP_TITLE, listener)
				.setNeutralButton("Remind me later", listener)
				.setNegativeButton("No, thanks", listener).show();
	}
}
