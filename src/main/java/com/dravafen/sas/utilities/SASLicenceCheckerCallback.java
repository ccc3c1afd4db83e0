/*
 * Receives licence check results, records the outcome as a boolean in the sas.preferences shared
 * preferences and keeps an encrypted usage row in the Usage table opened through DatabaseHelper.
 * allow and dontAllow store true or false and pass LV or LNV to updateCount, while
 * applicationError leaves the preference alone and keeps the stored status. updateCount installs
 * the Endec key, then either bumps the row's count and rewrites its status or inserts a fresh row.
 * The optional listener gets a short message before anything is stored.
 */
package com.dravafen.sas.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.android.vending.licensing.LicenseCheckerCallback;

import java.security.InvalidKeyException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class SASLicenceCheckerCallback implements LicenseCheckerCallback
{
	Context mContext;
	SQLiteDatabase myDb = null;
	public static String LV = "LICENSED";
	public static String LNV = "NOT_LICENSED";
	DatabaseHelper myDbHelper;
	OnLicenceCheckListener mLicenceCheckerListener = null;
	SharedPreferences sasprefs;

	public SASLicenceCheckerCallback(Context context)
	{
		mContext = context;
	}

	public SASLicenceCheckerCallback(Context context, OnLicenceCheckListener licencecheckerlistener)
	{
		mContext = context;
		this.mLicenceCheckerListener = licencecheckerlistener;
	}

	/**
	 * Allow use. At this point, the user should be allowed to use the
	 * application. Stores a successful licence verification and updates the
	 * usage record.
	 */
	@Override
	public void allow()
	{
		if (mLicenceCheckerListener != null)
			mLicenceCheckerListener.licenceStatus("Activated");
			
		sasprefs = mContext.getSharedPreferences("sas.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sasprefs.edit();
		edit.putBoolean("sas.preferences.license.verification", true);
		edit.commit();
		// false lets updateCount insert a first usage row when the table is empty.
		updateCount(LV, false);

	}

	/**
	 * Don't allow use. At this point, the user should not be allowed to use the
	 * application. Stores a failed licence verification and updates the usage
	 * record.
	 */
	@Override
	public void dontAllow()
	{
		if (mLicenceCheckerListener != null)
			mLicenceCheckerListener.licenceStatus("Unable to activate. Please try later.");

		sasprefs = mContext.getSharedPreferences("sas.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sasprefs.edit();
		edit.putBoolean("sas.preferences.license.verification", false);
		edit.commit();
		updateCount(LNV, false);
	}

	/**
	 * Error in application code. At this point, the user should not be allowed
	 * to use the application. Updates the usage record without changing its
	 * status.
	 */
	@Override
	public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode)
	{
		if (mLicenceCheckerListener != null)
			mLicenceCheckerListener.licenceStatus("Error occured while activating.");

		// A null status keeps the stored one, and true stops a row being created in an empty
		// table.
		updateCount(null, true);
	}

	public void updateCount(String status, boolean isActivationError)
	{
		// myDb is a field so createusagecount and deleteusage use this same connection, which the
		// finally closes.
		myDbHelper = new DatabaseHelper(mContext);
		myDbHelper.initializeDataBase();

		Date date = new Date();
		CharSequence dateformat = DateFormat.format("MM-dd-yyyy,  hh:mm:ss a", date);
		try
		{
			// The key must be installed before stored values are decrypted, because the ciphers
			// are shared and may hold another key.
			Endec.setUp(Endec.salt);
			myDb = myDbHelper.getWritableDatabase();
			Cursor c = myDb.query("Usage", null, null, null, null, null, null);

			// Only the first row is read; any further rows are left as they are.
			if (c.moveToFirst())
			{
				int Id = c.getInt(c.getColumnIndexOrThrow("_Id"));
				String count = c.getString(c.getColumnIndexOrThrow("Count"));
				String currentStatus = c.getString(c.getColumnIndexOrThrow("Status"));
				count = Endec.decrypt(count);
				currentStatus = Endec.decrypt(currentStatus);
				// Once the stored status is LICENSED in any case, the row is not changed again; a
				// status that decrypts to null throws here and reaches the outer catch.
				if (!currentStatus.equalsIgnoreCase(LV))
				{
					try
					{
						int intcount = Integer.parseInt(count);
						// The count stops at 11: 10 becomes 11, 11 stays 11.
						if (intcount <= 10)
							intcount = intcount + 1;

						ContentValues updatedValues = new ContentValues();

						updatedValues.put("Count", Endec.encrypt(intcount + ""));

						if (status != null)
							updatedValues.put("Status", Endec.encrypt(status));
						else
							updatedValues.put("Status", Endec.encrypt(currentStatus));

						updatedValues.put("LastUpdate", dateformat.toString());
						myDb.update("Usage", updatedValues, "_Id" + " = " + Id, null);
					}
					catch (Exception ex)
					{
						// A count that isn't a number inserts a new row with count 1 beside the
						// old one.
						createusagecount(dateformat);
					}
				}
			}
			else
			{
				if (!isActivationError)
					createusagecount(dateformat);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any other failure empties the table and starts over with one new row.
			deleteusage();

			try
			{
				createusagecount(dateformat);
			}
			catch (InvalidKeyException e)
			{
				e.printStackTrace();
			}
			catch (BadPaddingException e)
			{
				e.printStackTrace();
			}
			catch (IllegalBlockSizeException e)
			{
				e.printStackTrace();
			}
			catch (Exception e2)
			{

			}
		}
		finally
		{
			myDb.close();
		}
	}

	void createusagecount(CharSequence dateformat) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		ContentValues values = new ContentValues();
		// A new row starts at count 1 with status NOT_LICENSED, whatever result caused it.
		values.put("Count", Endec.encrypt("1"));
		values.put("Status", Endec.encrypt(LNV));
		values.put("LastUpdate", dateformat.toString());

		myDb.insert("Usage", null, values);

	}

	void deleteusage()
	{

		myDb.delete("Usage", null, null);

	}

	public interface OnLicenceCheckListener
	{
		public void licenceStatus(String status);
	}
}
