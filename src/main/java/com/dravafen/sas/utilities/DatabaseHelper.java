package com.dravafen.sas.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's database. On first start it is created from the plain SQL file in assets: each
 * statement there ends with a semicolon at the end of its line.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sas.db";
	private static final String DB_SQL = "sas.sql";
	private final Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/** Creates the database from assets if this is the first start. */
	public void initializeDataBase() {
		getWritableDatabase().close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream is = mContext.getAssets().open(DB_SQL);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) > 0)
				os.write(buffer, 0, read);
			is.close();
			for (String sql : os.toString("UTF-8").replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
				if (sql.trim().length() > 0)
					db.execSQL(sql);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
