/*
 * Base screen that the app's other activities extend: it gives them one SQLite connection, Flurry
 * analytics, toasts and alert dialogs, and network checks. onCreate must run first, because it
 * sets the context, the preferences and the database helper that the other methods use. Every
 * database helper calls openDbIfClosed before using myDb, so work done after onBackPressed or
 * closeDBHelper has closed the connection reopens it. getIsAppPurchased reads an encrypted status
 * row, and the dialog listener sends users to the full-version store intent built by
 * GetfullVersion.
 */
package com.dravafen.sas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.dravafen.sas.utilities.DatabaseHelper;
import com.dravafen.sas.utilities.Endec;
import com.dravafen.sas.utilities.SASLicenceCheckerCallback;

import java.util.HashMap;

public class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate, as mContext is.
	 */
	Activity activity;// current activity
	private AdView adView;
	/**
	 * Filled only by populateChapters, with keys 1 to 9.
	 */
	protected HashMap<Integer, String> chaptersName = new HashMap<Integer, String>();
	AlertDialog.Builder alertBuilder;
	protected Context mContext;
	DatabaseHelper myDbHelper;
	SQLiteDatabase myDb = null;
	public static final String SAS_PRERERENCES = "sas.preferences";
	public static final String SAS_PRERERENCES_LASTREADCHAPTER = "sas.preferences.lastreadchapter";
	public static final String SAS_PRERERENCES_LASTREADCHAPTERPARA = "sas.preferences.lastreadchapterpara";
	public static final String SAS_PREFERENCES_LICENSE_VERIFICATION = "sas.preferences.license.verification";
	public static final String SAS_PREFERENCES_VIDEO_CANCELDOWNLOAD = "sas.preferences.video.canceldownload";
	public static final String SAS_PREFERENCES_VIDEO_LISTPOSITION = "sas.preferences.video.listposition";
	public static final String SAS_PREFERENCES_VIDEO_DOWNLOADING = "sas.preferences.video.downloading";
	public static final String SAS_PREFERENCES_VIDEO_DOWNLOADACTIVITY_ACTIVE = "sas.preferences.video.download.activityactive";
	/**
	 * Private preferences file named by SAS_PRERERENCES; the key constants above are used with it.
	 */
	protected SharedPreferences sasprefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mContext = this;
		sasprefs = getSharedPreferences(SAS_PRERERENCES, MODE_PRIVATE);
		myDbHelper = new DatabaseHelper(this);
		myDbHelper.initializeDataBase();
		try {
			// If opening fails, the error is only printed and myDb stays null; openDbIfClosed
			// tries again on the next database call.
			myDb = myDbHelper.getWritableDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reopens the connection when it was never opened or has been closed, for example by
	 * onBackPressed.
	 */
	public void openDbIfClosed() {
		if (myDb == null)
			myDb = myDbHelper.getWritableDatabase();

		if (!myDb.isOpen())
			myDb = myDbHelper.getWritableDatabase();
	}

	public void showMessage(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Execute non query (or) CREATE,ALTER,DROP,DELETE,INSERT and UPDATE
	 * statements without arguments
	 */
	public boolean executeDBManagement(String sql) {
		openDbIfClosed();
		try {
			// Any failure, including an Error, gives false instead of being thrown.
			myDb.execSQL(sql);
		} catch (Exception ex) {
			return false;
		} catch (Throwable ex) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null after a toast when the SQL fails; callers must check for that. releaseMemory
	 * runs in the finally block whether or not the query succeeded.
	 */
	public Cursor executeQuery(String sql) {
		Cursor cursor = null;
		openDbIfClosed();
		try {
			cursor = myDb.rawQuery(sql, null);
		} catch (Exception ex) {
			Toast.makeText(mContext, "Error in SQL Exec:" + ex.toString(),
					Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		} finally {

			android.database.sqlite.SQLiteDatabase.releaseMemory();
		}
		return cursor;
	}

	public Cursor getAllEntries(String table_name, String[] params) {
		openDbIfClosed();
		// With a null selection and no ordering, every row comes back in storage order.
		Cursor c = myDb.query(table_name, params, null, null, null, null, null);
		return c;
	}

	/**
	 * The selection is used as given, with no bound arguments, so any values must already be
	 * written into the string.
	 */
	public Cursor getSelectedEntries(String table_name, String selection,
			String[] params) {
		openDbIfClosed();
		Cursor c = myDb.query(table_name, params, selection, null, null, null,
				null);
		return c;
	}

	public Cursor getSelectedEntries(String table_name, String selection,
			String orderby, String[] params) {
		openDbIfClosed();
		Cursor c = myDb.query(table_name, params, selection, null, null, null,
				orderby);
		return c;
	}

	/**
	 * myDb is closed in the finally block even if closing the helper throws.
	 */
	public void closeDBHelper() {
		try {
			myDbHelper.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			myDb.close();
		}
	}

	protected long insert(String tablename, String nullColumnHack,
			ContentValues values) {
		openDbIfClosed();
		return myDb.insert(tablename, nullColumnHack, values);
	}

	/**
	 * True only when at least one row was removed; a where clause that matches nothing gives
	 * false.
	 */
	protected boolean delete(String tablename, String whereClause) {
		openDbIfClosed();
		return myDb.delete(tablename, whereClause, null) > 0;
	}

	protected boolean update(String table, ContentValues values,
			String whereClause) {
		openDbIfClosed();
		// Also false when no row matches, even though the statement ran.
		return myDb.update(table, values, whereClause, null) > 0;
	}

	/**
	 * Lite builds always count as purchased. Otherwise, only the first Usage row is read and its
	 * Status is decrypted; the app counts as purchased unless that value equals
	 * SASLicenceCheckerCallback.LNV. When there is no row or anything throws, the result stays
	 * false.
	 */
	protected boolean getIsAppPurchased() {
		boolean isAppPurchased = false;
		openDbIfClosed();

		if (!CommonKeys.IsLite) {
			try {
				Endec.setUp(Endec.salt);
				Cursor c = myDb.query("Usage", null, null, null, null, null,
						null);
				if (c.moveToFirst()) {
					c.getInt(c.getColumnIndexOrThrow("_Id"));
					String count_tmp = c.getString(c
							.getColumnIndexOrThrow("Count"));
					String status_tmp = c.getString(c
							.getColumnIndexOrThrow("Status"));
					Endec.decrypt(count_tmp);
					String status = Endec.decrypt(status_tmp);
					if (status.equals(SASLicenceCheckerCallback.LNV))
						isAppPurchased = false;
					else
						isAppPurchased = true;
				}
				c.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else
			isAppPurchased = true;
		return isAppPurchased;
	}

	public void TrackPage(Intent intent) {
		try {
			if (intent == null) {
				FlurryAgent.onError("Exception", "TrackPage()", "null Intent");
			}

			// Takes the text after the last dot of the short class name, for example
			// ".ChapterIndex" becomes "ChapterIndex". A name with no dot is kept whole.
			String ClassName = intent.getComponent().getShortClassName();
			ClassName = ClassName.substring(ClassName.lastIndexOf(".") == -1 ? 0
					: ClassName.lastIndexOf(".") + 1);
			// For the chapter index screen, the chapter name extra is logged in place of the class
			// name when it is present.
			if (ClassName.equals("ChapterIndex")) {
				if (intent.getExtras().containsKey("selectedChapterName"))
					FlurryAgent.logEvent(intent.getExtras().getString(
							"selectedChapterName"));
				else
					FlurryAgent.logEvent(ClassName);
			} else {
				FlurryAgent.logEvent(ClassName);
			}
			// The intent is only started after logging. A failure anywhere in the try, including
			// here, is reported to Flurry and nothing is rethrown.
			startActivity(intent);
		} catch (Exception e) {
			FlurryAgent.onError("Exception", "TrackPage()", e.getMessage());
		}
	}

	public void TrackEvent(String message) {
		FlurryAgent.logEvent(message);

	}

	/**
	 * Ends the Flurry session for the given context, then finishes this activity.
	 */
	public void OnStop(Context context) {
		try {
			FlurryAgent.onEndSession(context);
			finish();
		} catch (Exception e) {
			FlurryAgent.onError("Exception", "OnStop()", e.getMessage());
		}
	}

	/**
	 * Which key is sent depends on CommonKeys.IsLite at the time of the call.
	 */
	public static void StartSession(Context context) {
		FlurryAgent.init(context, CommonKeys.GetAPIKey());
		FlurryAgent.onStartSession(context, CommonKeys.GetAPIKey());
	}

	/** Call to destroy any ad views. */
	public void destroyAd() {
		if (adView != null) {

			adView.destroy();
		}
	}

	/**
	 * Method to fill the map of chapter ids to chapter names
	 */
	protected void populateChapters() {
		chaptersName.put(1, "Essentials");
		chaptersName.put(2, "Make Camp");
		chaptersName.put(3, "Wild Food");
		chaptersName.put(4, "Polar And Mountains");
		chaptersName.put(5, "Desert And Tropics");
		chaptersName.put(6, "Sea And Coast");
		chaptersName.put(7, "Hunting");
		chaptersName.put(8, "First Aid");
		chaptersName.put(9, "Urban");
	}

	/**
	 * The dialog can't be dismissed without a button, and both buttons share one listener, which
	 * tells them apart by the which argument.
	 */
	protected void showAlert(String message, String positiveActiontext,
			String negativeActiontext,
			DialogInterface.OnClickListener clicklistener) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setCancelable(false);
		alertBuilder.setMessage(message)
				.setPositiveButton(positiveActiontext, clicklistener)
				.setNegativeButton(negativeActiontext, clicklistener);
		AlertDialog ad = alertBuilder.create();
		ad.show();
	}

	public void showAlert(String message) {
		showAlert(message, "Buy", "Close", dialogClickListenerBase);
	}

	/**
	 * The Buy button ends the session and finishes this screen, logs the event, then opens the
	 * store intent. Close does nothing beyond the dialog's own dismissal.
	 */
	private DialogInterface.OnClickListener dialogClickListenerBase = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				OnStop(getApplicationContext());
				TrackEvent("Buy full version");
				startActivity(GetfullVersion.getFullVersionIntent(mContext));
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	// Check Network Status
	public static boolean checkNetworkStatus(Context context) {
		boolean status = true;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (ni == null) {
			status = false;
			Toast.makeText(context, "You are not connected to network.",
					Toast.LENGTH_LONG).show();

		}
		return status;
	}

	/***
	 * to get whether network is available or not
	 */
	public static boolean isOnline(Context context) {
		boolean isOnline = true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			isOnline = true;
		} else {
			isOnline = false;
			Toast.makeText(context, "You are not connected to network.",
					Toast.LENGTH_LONG).show();
		}
		return isOnline;
	}

	@Override
	public void onBackPressed() {
		// Closing here means any later database call on this activity depends on openDbIfClosed to
		// reopen.
		myDb.close();
		super.onBackPressed();
	}
}
