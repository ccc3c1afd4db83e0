package com.dravafen.sas.bookmark;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;
import com.dravafen.sas.ReadChapter;

/**
 * The saved bookmarks, newest first: chapter name, date and the description, or the title when
 * there is none. A tap opens the chapter at the bookmark's anchor. Opened from Home ("source" is
 * "home") it shows its own top bar; as BookmarkTabView's list tab it hides it.
 */
public class BookmarkList extends BaseActivity {
	static final String QUERY = "SELECT BookmarkID AS _id, Bookmarks.ChapterID, PositionIndex,"
			+ " Chapters.Title AS Chapter, Date, COALESCE(NULLIF(Description, ''), Bookmarks.Title) AS Text"
			+ " FROM Bookmarks JOIN Chapters ON Chapters.ChapterID = Bookmarks.ChapterID ORDER BY BookmarkID DESC";
	SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarklist);
		if (!"home".equals(getIntent().getStringExtra("source")))
			findViewById(R.id.layoutHide).setVisibility(View.GONE);
		adapter = new SimpleCursorAdapter(this, R.layout.bookmarklistitem, null,
				new String[] { "Chapter", "Date", "Text" },
				new int[] { R.id.txtChapter, R.id.txtdate, R.id.txtDescription });
		ListView lvBookmarks = (ListView) findViewById(R.id.lvBookmarks);
		lvBookmarks.setAdapter(adapter);
		lvBookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, ReadChapter.class);
				intent.putExtra("SelectedChapter", c.getInt(1));
				intent.putExtra("SelectedPositionIndex", c.getString(2));
				intent.putExtra("FromSearch", false);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time, so a bookmark saved in the other tab shows up.
		adapter.changeCursor(executeQuery(QUERY));
	}
}
