/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It keeps
 * the rows inserted under MediaStore.Video.Media.EXTERNAL_CONTENT_URI in memory; each row's DATA
 * column is the path of a real file in the app's external files folder, under "Movies", which
 * the provider does not create (the writer does). openFile opens that file, delete removes row
 * and file. Register it where downloads run, e.g. Robolectric.setupContentProvider(
 * MediaStoreProvider.class, "media").
 */
package com.dravafen.sas.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {
	private final TreeMap<Long, ContentValues> rows = new TreeMap<Long, ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id = rows.isEmpty() ? 1 : rows.lastKey() + 1;
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.Video.Media._ID, id);
		File folder = new File(getContext().getExternalFilesDir(null), "Movies");
		row.put(MediaStore.Video.Media.DATA, new File(folder, id + "-" + values.getAsString(MediaStore.Video.Media.TITLE)).getPath());
		rows.put(id, row);
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}

	/** The row of an item uri, with all its columns when projection is null. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null)
			return new MatrixCursor(projection != null ? projection : new String[] {MediaStore.Video.Media._ID});
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : row.keySet().toArray(new String[0]));
		Object[] values = new Object[cursor.getColumnCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = row.get(cursor.getColumnName(i));
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Video.Media.DATA)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		ContentValues row = rows.remove(ContentUris.parseId(uri));
		if (row == null)
			return 0;
		new File(row.getAsString(MediaStore.Video.Media.DATA)).delete();
		return 1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "video/mp4";
	}
}
