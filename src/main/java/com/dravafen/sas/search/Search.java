/*
 * Searches stored chapter text for the entered word and lists the matches grouped under chapter
 * titles. A search runs from the keyboard's search or done action or from the search button; both
 * trim and lower-case the text into the searchText field before calling doSearch. doSearch queries
 * the SearchContent table, builds title and result SearchObjects into searchObjectsList, and binds
 * them through SearchAdapter. Each result's snippet is cut from the row text around the first
 * match using the searchText field, so that field must hold the current query before rows are
 * built. Tapping a result opens ReadChapter at the stored position, and lite mode limits which
 * chapters open.
 */
package com.dravafen.sas.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;
import com.dravafen.sas.ReadChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for displaying search text box and search results
 * 
 * <p>
 * When search button pressed the searchtext is searched in sqldb and returns
 * cursor with details
 * </p>
 */
public class Search extends BaseActivity {
	SearchAdapter adapter;
	
	EditText etSearchText;
	String searchText;
	ImageButton ibtnSearch;
	ListView lvSearchResult;
	TextView emptyView;
	Cursor c;
	/**
	 * Shared by the adapter and the click listener, so a list position maps straight to the object
	 * drawn there.
	 */
	ArrayList<SearchObjects> searchObjectsList = new ArrayList<SearchObjects>();
	int previousChapter = -1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		setBackgroundPattern();
		// Called before any listener is set, so it has finished before the first search can build
		// result rows.
		populateChapters();
		
		etSearchText = (EditText) findViewById(R.id.etSearchText);
		// The listener reads lvSearchResult and emptyView, which are assigned further down; this
		// works because it only fires after onCreate has returned.
		etSearchText.setOnEditorActionListener((new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId==EditorInfo.IME_ACTION_DONE
						) {
					searchText = etSearchText.getText().toString();
					if (searchText != null && !searchText.equals("")) {
						
						searchText = searchText.trim().toLowerCase();
						doSearch(searchText);
					} else {
						lvSearchResult.setEmptyView(emptyView);
					}					
					
				}
				// Returning false leaves the default editor action handling in place.
				return false;
			}
		}));
		etSearchText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void afterTextChanged(Editable s) 
			{
				String txt = etSearchText.getText().toString();
				txt = txt.trim();
				// Clearing the box empties the list and brings back the prompt at once, without
				// waiting for a new search.
				if (txt.equals("")) 
				{
					lvSearchResult.setAdapter(null);
					emptyView.setText("Enter a word to search");
				}
			}
		});
		ibtnSearch = (ImageButton) findViewById(R.id.ibtnSearch);
		lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		emptyView = (TextView) findViewById(android.R.id.empty);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(20);
		lvSearchResult.setEmptyView(emptyView);
		
		lvSearchResult.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				// Title rows are headers and ignore taps. In lite mode only results from chapter
				// ids of 1 or lower open, and the others show a purchase notice.
				SearchObjects so= searchObjectsList.get(position);
				
				if (!so.type.equals("title")) {
						if (CommonKeys.IsLite) {
							if (so.getChapterId() > 1) {
								showAlert("Content exists in full version. Please purchase it from Market.");
							} else {
								startWebViewActivity(searchObjectsList.get(position));
							}
						} else {
							startWebViewActivity(searchObjectsList.get(position));
						}
					}				
				}
			
		});
		ibtnSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Hides imgBg2 on every press, even when the box is empty.
				ImageView imgbg = (ImageView) findViewById(R.id.imgBg2);
				imgbg.setVisibility(View.GONE);
				searchText=etSearchText.getText().toString();
				if(searchText!=null && !searchText.equals(""))
				{
					searchText = searchText.trim().toLowerCase();
					doSearch(searchText);
				}
				else
				{
					lvSearchResult.setAdapter(null);
					emptyView.setText("Enter a word to search");
				}
			}
		});
		
	}
	
	/**
	 * method to go to reading activity
	 * @param item selected chapter 
	 */
	public void startWebViewActivity(SearchObjects item) {
		
		// ReadChapter receives the chapter id, the position index and the query, plus FromSearch
		// set to true.
		Intent intent = new Intent(this, ReadChapter.class);
		intent.putExtra("SelectedChapter", item.getChapterId());
		intent.putExtra("SelectedPositionIndex", item.getPositionIndex());
		intent.putExtra("SearchText", searchText);
		intent.putExtra("FromSearch", true);
		startActivity(intent);
	}
	/** method to set pattern for background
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
	 * method to search entered text
	 * @param searchText
	 */
	public void doSearch(String searchText) {

		// A query of one character or less does nothing, leaving the current list and message as
		// they are.
		if (searchText != null && searchText.length() > 1) 
			{
				// single quotes are doubled so the text stays inside the SQL string literal
				String selectionCondition = "Data like '%" + searchText.replace("'", "''") + "%'";
				c = getSelectedEntries("SearchContent", selectionCondition,"ChapterID", null);
				// Old results are cleared and the list is detached before the new rows are built.
				searchObjectsList.clear();
				lvSearchResult.setAdapter(null);
				
				
				try {
					// A title row is inserted whenever ChapterID differs from the previous row's,
					// so rows are expected to arrive grouped by chapter. For ids 2, 2, 5 the list
					// becomes title 2, two results, title 5, one result.
					int prevChapterId = -1;

					try {
						if (c.moveToFirst()) {
							do 
							{
								int chapterid = c.getInt(c.getColumnIndex("ChapterID"));
								if(prevChapterId!=chapterid)
								{
									prevChapterId=chapterid;
									SearchObjects so = new SearchObjects();
									so.setChapterName(chapterid);
									searchObjectsList.add(so);
									
								}
								
								String positionindex = c.getString(c.getColumnIndex("PositionIndex"));
								String data = c.getString(c	.getColumnIndex("Data"));
								
								searchObjectsList.add(new SearchObjects(chapterid, positionindex, data));
								
							} while (c.moveToNext());
						}

						c.close();
						// An empty cursor leaves the list empty, so the empty view shows "No
						// Results Found".
						if (searchObjectsList.size() > 0) {
							adapter = new SearchAdapter(mContext,R.layout.searchresultitem,searchObjectsList);
							lvSearchResult.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							lvSearchResult.setAdapter(null);
							emptyView.setText("No Results Found");
						}
					}
					catch (IllegalStateException  e) 
					{
						// A failure while reading closes the cursor and leaves any rows built so
						// far unbound.
						c.close();
					} 
					catch (Exception e) 
					{
						c.close();
					}
				}
				finally 
					{
						System.gc();
					}

			}
	
	}

		class SearchAdapter extends ArrayAdapter<SearchObjects> {

			int counter = 0;
			int resourceid;

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			public SearchAdapter(Context context, int viewResourceId,List<SearchObjects> objects) {
				super(context, viewResourceId, objects);

				resourceid = viewResourceId;
			}

			public View getView(int position, View convertView, ViewGroup parent) 
			{					
				View view =convertView;
				if (convertView == null)
					{
						view = inflater.inflate(resourceid,null);
					}
				synchronized (this) 
				{				
					TextView txtChapter = (TextView)view.findViewById(R.id.txtChapter);
					TextView txtsearchdataitem=(TextView)view.findViewById(R.id.txtItem);
					
					SearchObjects item = getItem(position);
					// Title rows show only the chapter name; result rows show only the snippet,
					// wrapped in ellipses.
					if(item.type.equals("title"))
					{
						txtChapter.setText(item.getChapterName());
						txtsearchdataitem.setText("");
					}
					else
					{
					txtChapter.setText("");
					String searchData=item.getSearchData();
					
					
					txtsearchdataitem.setText("..."+searchData+"...");
					}
					
				}
				counter++;
				
				return view;
			}
		}
		
		
		/**
		 * One list row: the no-argument constructor makes a chapter title row with type "title",
		 * and the three-argument constructor makes a result row carrying the position, snippet and
		 * chapter name.
		 */
		class SearchObjects {

			int chapterId;
			String positionIndex;
			String chapterName;
			String searchData;
			public String type="title";
			
			public SearchObjects()
			{
			}
			public SearchObjects(int chapterid, String positionindex,
					String searchdata) {
				type="result";
				setChapterId(chapterid);
				setPositionIndex(positionindex);
				setSearchData(searchdata);
				setChapterName(chapterid);
			}

			public void setChapterId(int chapterid) {
				chapterId = chapterid;
			}

			public int getChapterId() {
				return chapterId;
			}

			public void setPositionIndex(String pindex) {
				positionIndex = pindex;
			}

			public String getPositionIndex() {
				return positionIndex;
			}

			public void setChapterName(int chapterid) {
				// Looks up the name by id in chaptersName; for a title row this is the only field
				// set besides type.
				chapterName = chaptersName.get(chapterid);
			}

			public String getChapterName() {
				return chapterName;
			}

			public void setSearchData(String searchdata) {
				try {
					int end;
					int begin;
					// Uses the activity's searchText field, which the callers lower-case, so it
					// can be matched against the lower-cased row text.
					int datalength = searchdata.length();
					int searchTextLength = searchText.length();
					int searchTextStartIndex = searchdata.toLowerCase().indexOf(searchText);

					
					// Keeps about 50 characters either side of the first match in any case, widened
					// to the nearest spaces. For a match at 120 of length 4, begin is the last space
					// at or before 70 and end is the first space at or after 174. A match within
					// the first 50 characters starts at 0.
					begin = (searchTextStartIndex > 50) ? searchdata.lastIndexOf(
							" ", searchTextStartIndex - 50) : 0;
					begin = (begin == -1) ? 0 : begin;

					end = searchdata.indexOf(
							" ",
							searchTextStartIndex + searchTextLength + 50);
					
					// When no space follows the window, the snippet runs to the end of the text.
					end = (end == -1 || end > datalength) ? datalength
							: end;
					
					searchdata = searchdata.substring(begin, end);

				} catch (Exception e) {

				}
				// Every occurrence, in any case, is upper-cased to stand out. Any failure in the try
				// block leaves the full text unchanged, and that full text is processed here.
				searchData = searchdata.replaceAll("(?i)" + Pattern.quote(searchText),
						Matcher.quoteReplacement(searchText.toUpperCase()));
			}

			public String getSearchData() {
				return searchData;
			}

			
		}

		
	}
