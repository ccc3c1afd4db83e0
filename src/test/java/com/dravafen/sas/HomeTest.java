package com.dravafen.sas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravafen.sas.utilities.DatabaseHelper;
import com.dravafen.sas.utilities.SASLicenceCheckerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void launcherOpensHomeWhoseBackAsksToExit() {
		Home home = Launch.home();
		assertEquals(9, ((GridView) home.findViewById(R.id.gvMenuIcons)).getAdapter().getCount());
		assertEquals(7, ((LinearLayout) home.findViewById(R.id.llComponentIconHolder)).getChildCount());
		assertNotNull(home.findViewById(R.id.ibSearch));
		home.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit app?",
				((TextView) exit.findViewById(android.R.id.message)).getText().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	@Test
	public void infoOpensAboutAndEachScreenIsLogged() {
		Home home = Launch.home();
		assertTrue(logged("onStartSession " + CommonKeys.APIKey_FULL));
		home.findViewById(R.id.ibInfo).performClick();
		Activity about = Launch.next(home);
		assertEquals(AppInfo.class, about.getClass());
		assertTrue(logged("logEvent AppInfo"));
		Launch.tap(home, "Polar");
		assertTrue(logged("logEvent Polar"));
		home.destroyAd();
	}

	@Test
	public void ratePromptComesAfterEnoughLaunchesAndDays() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 5)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		Launch.home();
		assertNull(ShadowDialog.getLatestDialog());
		Home home = Launch.home();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.dravafen.sas", store.getDataString());
		ShadowDialog.reset();
		Launch.home();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void licenceCallbacksKeepOneUsageRecordThatHomeReads() {
		Home home = Launch.home();
		SASLicenceCheckerCallback callback = new SASLicenceCheckerCallback(home);
		callback.applicationError(null);
		assertEquals(0, usageRows());
		callback.allow();
		assertTrue(home.getSharedPreferences(BaseActivity.SAS_PRERERENCES, Context.MODE_PRIVATE)
				.getBoolean(BaseActivity.SAS_PREFERENCES_LICENSE_VERIFICATION, false));
		callback.dontAllow();
		assertFalse(home.getSharedPreferences(BaseActivity.SAS_PRERERENCES, Context.MODE_PRIVATE)
				.getBoolean(BaseActivity.SAS_PREFERENCES_LICENSE_VERIFICATION, true));
		assertEquals(1, usageRows());
		assertTrue(home.getCount());
	}

	static int usageRows() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT Count, Status FROM Usage", null);
		int rows = c.getCount();
		while (c.moveToNext())
			assertTrue(c.getString(0).length() > 0 && c.getString(1).length() > 0);
		c.close();
		return rows;
	}

	static boolean logged(String message) {
		ShadowLooper.idleMainLooper();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			if (item.msg.equals(message))
				return true;
		return false;
	}
}
