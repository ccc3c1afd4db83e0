/*
 * Shows the table of contents for one chapter and opens the reader at a picked topic. onCreate
 * reads the chapter number (default 1), name and intro from the intent. It loads that chapter's
 * TOC rows in tocID order into a list of topics and sub topics, and binds the list to a ListView
 * through ContentListAdapter. Because the adapter is built on that same list, a tapped row's
 * position indexes it directly to find the position index passed to ReadChapter. selectedChapter
 * is static, so it keeps the last opened chapter across instances.
 */
package com.dravafen.sas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChapterIndex extends BaseActivity {

	ArrayList<ChapterContent> chapterContentList = null;
	public static int selectedChapter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapterindex);
		chapterContentList = new ArrayList<ChapterIndex.ChapterContent>();
		Intent intent = getIntent();
		selectedChapter = intent.getIntExtra("SelectedChapter", 1);
		// The int is written into the clause, for example chapter 3 gives "ChapterID = 3".
		String where = "ChapterID = " + selectedChapter;
		String chapterName = intent.getStringExtra("selectedChapterName");
		String chapterIntro = intent.getStringExtra("SelectedChapterTitle");
		TextView txtChapterTitle = (TextView) findViewById(R.id.introtxt);
		txtChapterTitle.setText(chapterIntro);
		TextView txtChapterName = (TextView) findViewById(R.id.tvChapterName);
		txtChapterName.setText(chapterName);
		setBackgroundPattern();
		if (CommonKeys.IsLite) {
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_chapterindexad);

		}
		// Null columns return every column, sorted by tocID.
		Cursor c = getSelectedEntries("TOC", where, "tocID", null);

		// When the chapter has no rows, the list stays empty and the ListView shows nothing.
		if (c.moveToFirst()) {

			do {

				String cotentname = c.getString(c
						.getColumnIndex("tocName"));
				String positionindex = c.getString(c
						.getColumnIndex("PositionIndex"));
				int level = c.getInt(c.getColumnIndex("Level"));
				// Only levels 1 and 2 are listed; rows at any other level are skipped.
				if (level == 1) {
					chapterContentList.add(new ChapterContent(cotentname,
							positionindex, true));
				}

				/*
				 * level 2 rows are the sub topics of a level 1 topic
				 */
				if (level == 2) {
					chapterContentList.add(new ChapterContent(cotentname,
							positionindex, false));
				}
			} while (c.moveToNext());

		}
		c.close();

		ListView lvIndex = (ListView) findViewById(R.id.lvIndex);
		lvIndex.setDividerHeight(0);
		ContentListAdapter contentListAdapter = new ContentListAdapter(this,
				R.layout.chapterindexrow, chapterContentList);
		lvIndex.setAdapter(contentListAdapter);

		lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				startWebViewActivity(selectedChapter,
						chapterContentList.get(position).getPositionIndex());

			}
		});

	}

	/**
	 * Repeats the bg_pattern bitmap in both directions over the llMain layout.
	 */
	private void setBackgroundPattern() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}

	/**
	 * Always opens ReadChapter with FromSearch false, so the reader knows the request came from
	 * this index.
	 */
	public void startWebViewActivity(int selectedchapter, String positionIndex) {
		Intent intent = new Intent(this, ReadChapter.class);

		intent.putExtra("SelectedChapter", selectedchapter);

		intent.putExtra("SelectedPositionIndex", positionIndex);

		intent.putExtra("FromSearch", false);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.destroyAd();
		super.onBackPressed();
	}

	/**
	 * One TOC row: the title shown, the position index passed to the reader, and whether it is a
	 * level 1 topic.
	 */
	class ChapterContent {
		String topic;
		String positionIndex;
		boolean isparent = false;

		public ChapterContent(String topic, String positionindex,
				boolean isparent) {
			setTopic(topic);
			setPositionIndex(positionindex);
			setIsParent(isparent);
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}

		public String getTopic() {
			return this.topic;
		}

		public void setPositionIndex(String positionindex) {
			this.positionIndex = positionindex;
		}

		public String getPositionIndex() {
			return this.positionIndex;
		}

		public void setIsParent(boolean isparent) {
			this.isparent = isparent;
		}

		public boolean getIsParent() {
			return this.isparent;
		}
	}

	/**
	 * Draws parent topics uppercase and bold on chapter_cellbg, and sub topics in normal weight on
	 * cellbg, held to one line.
	 */
	class ContentListAdapter extends ArrayAdapter<ChapterContent> {

		Context mContext;
		List<ChapterContent> mChapterContentItems;

		public ContentListAdapter(Context context, int textViewResourceId,
				List<ChapterContent> chaptercontentitems) {

			super(context, textViewResourceId, chaptercontentitems);
			mContext = context;
			mChapterContentItems = chaptercontentitems;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as is, so each branch below must set the text, typeface and
			// background again.
			LinearLayout v = (LinearLayout) convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = (LinearLayout) vi.inflate(R.layout.chapterindexrow, null);

			}
			ChapterContent chapterContentItem = mChapterContentItems
					.get(position);

			if (chapterContentItem != null) {

				TextView tv = (TextView) v.findViewById(R.id.tvTopic);
				ImageView iv = (ImageView) v.findViewById(R.id.imgBg);
				// The tag keeps the row's position index on the text view.
				tv.setTag(chapterContentItem.getPositionIndex());
				if (chapterContentItem.getIsParent()) {
					iv.setImageResource(R.drawable.chapter_cellbg);
					tv.setText(chapterContentItem.getTopic().toUpperCase());
					tv.setTypeface(null, Typeface.BOLD);
				}

				if (!chapterContentItem.getIsParent()) {
					tv.setText(chapterContentItem.getTopic());
					// to check if line count is more than one
					if (tv.getLineCount() > 1) {
						// to keep at most the first 36 characters
						tv.setText(chapterContentItem.getTopic()
								.substring(0, Math.min(36, chapterContentItem.getTopic().length())) + "...");
					}
					tv.setTypeface(null, Typeface.NORMAL);
					iv.setImageResource(R.drawable.cellbg);
					// Holding sub topic rows to one line keeps them the same height. The line count
					// above is read before layout, so a longer title is ended with "..." here.
					tv.setMaxLines(1);
					tv.setEllipsize(TextUtils.TruncateAt.END);
				}
			}

			return v;
		}
	}

	/**
	 * Inflates the chapterindexrow layout and appends a new TextView holding the item string to it
	 * on each getView call.
	 */
	class ContentListItemAdapter extends ArrayAdapter<String> {

		Context mContext;
		List<String> mItemList;

		public ContentListItemAdapter(Context context,
				int textViewResourceId, List<String> itemslist) {

			super(context, textViewResourceId, itemslist);
			mContext = context;
			mItemList = itemslist;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout v = (LinearLayout) convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = (LinearLayout) vi.inflate(R.layout.chapterindexrow, null);

			}
			String subtopic = mItemList.get(position);

			if (subtopic != null) {
				// create child rows
				TextView tv = new TextView(mContext);
				tv.setText(subtopic);
				v.addView(tv);
			}

			return v;
		}
	}
}
