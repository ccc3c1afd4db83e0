package com.dravafen.sas.bookmark;

import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.dravafen.sas.R;
import com.dravafen.sas.utilities.DatabaseHelper;

import java.util.Date;

/**
 * Opened by ReadChapter's "Bookmark:" alert. The first tab saves a bookmark of the page's section
 * (BookmarkTitle, BookmarkAnchorId and BookmarkChapter extras); the second lists all bookmarks.
 */
public class BookmarkTabView extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarktab);
		Resources res = getResources();
		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("New bookmark")
				.setIndicator("", res.getDrawable(R.drawable.bookmarktab_newitem))
				.setContent(R.id.ll_bookmarkscreator));
		// Without a "source" extra the list hides its own top bar.
		tabHost.addTab(tabHost.newTabSpec("Bookmarks")
				.setIndicator("", res.getDrawable(R.drawable.bookmark_showall))
				.setContent(new Intent(this, BookmarkList.class)));

		final Intent intent = getIntent();
		final EditText etTitle = (EditText) findViewById(R.id.etBookmarkTitle);
		final EditText etDescription = (EditText) findViewById(R.id.etBookmarkDescription);
		etTitle.setText(intent.getStringExtra("BookmarkTitle"));
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ContentValues values = new ContentValues();
				values.put("ChapterID", intent.getIntExtra("BookmarkChapter", 1));
				values.put("PositionIndex", intent.getStringExtra("BookmarkAnchorId"));
				values.put("Title", etTitle.getText().toString());
				values.put("Description", etDescription.getText().toString());
				values.put("Date", DateFormat.format("dd MMM yyyy", new Date()).toString());
				SQLiteDatabase db = new DatabaseHelper(BookmarkTabView.this).getWritableDatabase();
				db.insert("Bookmarks", null, values);
				db.close();
				// The list tab reloads when it is shown.
				tabHost.setCurrentTab(1);
			}
		});
	}
}
