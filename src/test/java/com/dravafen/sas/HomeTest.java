/*
 * Robolectric tests that drive the home screen reached through Launch.home(): the menu grid and
 * tool bar, the exit dialog, the info screen and the analytics log lines, the rate prompt, and the
 * licence check that keeps an encrypted row in the Usage table. Each test starts from a fresh app
 * state, so the Usage table begins empty and the launch count starts from what a test writes. The
 * helpers verified, usage and logged read that state back from shared preferences, from the
 * database through DatabaseHelper and Endec, and from the log under the "FlurryAgent" tag.
 */
package com.dravafen.sas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravafen.sas.utilities.DatabaseHelper;
import com.dravafen.sas.utilities.Endec;
import com.dravafen.sas.utilities.SASLicenceCheckerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
		GridView grid = (GridView) home.findViewById(R.id.gvMenuIcons);
		// The grid holds 9 chapter tiles.
		assertEquals(9, grid.getAdapter().getCount());
		// Position 0's view is passed back in as the reused view for position 1, so this checks
		// that the adapter rewrites the title on a recycled tile instead of keeping "Camp"'s
		// predecessor.
		View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("a recycled tile shows its new title", "Camp", ChaptersTest.text(recycled.findViewById(R.id.item_text)));
		// The bottom bar holds 7 tool views.
		assertEquals(7, ((LinearLayout) home.findViewById(R.id.llComponentIconHolder)).getChildCount());
		assertNotNull(home.findViewById(R.id.ibSearch));
		home.onBackPressed();
		// Back does not finish at once; it shows a confirm dialog, which is the latest dialog
		// shown.
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit app?", ChaptersTest.text(exit.findViewById(android.R.id.message)));
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click's work is posted, so the main looper must run before isFinishing can
		// turn true.
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	@Test
	public void infoOpensAboutAndEachScreenIsLogged() {
		Home home = Launch.home();
		// The session start is logged with the full API key as Home launches.
		assertTrue(logged("onStartSession " + CommonKeys.APIKey_FULL));
		home.findViewById(R.id.ibInfo).performClick();
		// The info button's intent is followed to the activity it names.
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
		SASLicenceCheckerCallback licence = new SASLicenceCheckerCallback(context);
		licence.allow(); // creates the record
		licence.allow(); // licenses it, so no activation alert shows
		// With a launch count of 5 and a first launch four days back, the launch below still shows
		// no prompt but the one after it does, so each launch moves the count toward the
		// threshold.
		context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 5)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		Launch.home();
		assertNull(ShadowDialog.getLatestDialog());
		Home home = Launch.home();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button opens the store page for this package.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.dravafen.sas", store.getDataString());
		// The reset clears the latest dialog, so the null below shows that the prompt does not
		// come back once rated.
		ShadowDialog.reset();
		Launch.home();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void startAlertsUntilActivatedAndTenMoreRefusalsLockHome() throws Exception {
		Home home = Launch.home();
		// On a first launch nothing is stored in Usage yet, but the not-activated alert already
		// shows.
		assertEquals("", usage());
		assertEquals("App is not activated. Please activate/purchase to use. Activation requires network.",
				ChaptersTest.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
		Launch.tap(home, "Polar");
		// Before any refusal is counted, a chapter tile still opens its screen.
		assertNotNull(shadowOf(home).getNextStartedActivity());
		// The default passed is true, so a false result proves the refusal stored the flag.
		assertFalse(verified(home, true));
		// One Usage row: id 1, count 1, status NOT_LICENSED.
		assertEquals("1 1 NOT_LICENSED", usage());
		// Each relaunch shows the alert again; its positive button fails with a toast and raises
		// the count, from 2 up to 11.
		for (int count = 2; count <= 11; count++) {
			home = Launch.home();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("Unable to activate. Please try later.", ShadowToast.getTextOfLatestToast());
			assertEquals("1 " + count + " NOT_LICENSED", usage());
		}
		Launch.tap(home, "Polar");
		// After the 11th refusal, the tile opens nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void allowAfterARefusalLicensesAndLaterCallbacksKeepIt() throws Exception {
		Home home = Launch.home();
		SASLicenceCheckerCallback callback = new SASLicenceCheckerCallback(home);
		// An application error writes no Usage row.
		callback.applicationError(null);
		assertEquals("", usage());
		callback.dontAllow();
		// A refusal followed by an allow leaves count 2 with status LICENSED.
		callback.allow();
		// The default here is false, so true proves the flag was written.
		assertTrue(verified(home, false));
		assertEquals("1 2 LICENSED", usage());
		ShadowDialog.reset();
		Launch.home();
		// Once licensed, a launch shows no activation alert.
		assertNull(ShadowDialog.getLatestDialog());
		callback.dontAllow();
		callback.applicationError(null);
		// Refusals and errors that come after licensing leave the row as it was.
		assertEquals("1 2 LICENSED", usage());
	}

	/**
	 * The "otherwise" value is returned when the key is absent, so callers pass the opposite of
	 * what they expect in order to prove the key was written.
	 */
	static boolean verified(Context context, boolean otherwise) {
		return context.getSharedPreferences(BaseActivity.SAS_PRERERENCES, Context.MODE_PRIVATE)
				.getBoolean(BaseActivity.SAS_PREFERENCES_LICENSE_VERIFICATION, otherwise);
	}

	/** The Usage rows as "id count status", decrypted as the app reads them. */
	public static String usage() throws Exception {
		// The app's own helper opens the database, so the schema matches what the app created.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT _Id, Count, Status FROM Usage", null);
		// Endec must be set up with its salt before decrypt can read the stored count and status.
		Endec.setUp(Endec.salt);
		// Rows are joined with no separator, so "" means no row at all.
		String rows = "";
		while (c.moveToNext())
			rows += c.getInt(0) + " " + Endec.decrypt(c.getString(1)) + " " + Endec.decrypt(c.getString(2));
		c.close();
		return rows;
	}

	/**
	 * The main looper is idled first so that posted logging has run; then only an exact message
	 * match under the FlurryAgent tag counts.
	 */
	static boolean logged(String message) {
		ShadowLooper.idleMainLooper();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			if (item.msg.equals(message))
				return true;
		return false;
	}
}
