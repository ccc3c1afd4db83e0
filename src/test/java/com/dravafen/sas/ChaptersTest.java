/*
 * Robolectric tests that drive the reader from the home screen: a tile opens a chapter index, a
 * row opens ReadChapter, and each test checks what a screen shows or starts next. Helpers chain
 * screens through Launch and reach the WebView's shadow for the last loaded url, the JavaScript
 * bridge named Android and the client callbacks. No page script runs under Robolectric, so the
 * tests hand the page's alert() messages and link urls to those callbacks directly.
 */
package com.dravafen.sas;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.search.Search;
import com.dravafen.sas.utilities.DatabaseHelper;
import com.dravafen.sas.utilities.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {
	/** Home tile → ChapterIndex → a tap on that row → the ReadChapter it starts. */
	public static ReadChapter openChapter(Home home, String tile, int row) {
		Launch.tap(home, tile);
		Activity index = Launch.next(home);
		click((ListView) index.findViewById(R.id.lvIndex), row);
		return (ReadChapter) Launch.next(index);
	}

	/** Taps a list row; returns the text of its R.id.txtItem, if any. */
	public static String click(ListView list, int position) {
		// The row is built straight from the adapter so its text can be read without layout;
		// performItemClick then fires the list's item listener with that row.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return text(row.findViewById(R.id.txtItem));
	}

	public static String text(View view) {
		return view == null ? null : ((TextView) view).getText().toString();
	}

	public static String text(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list).findViewById(id));
	}

	public static ShadowWebView web(Activity read) {
		return shadowOf((WebView) read.findViewById(R.id.wvReadChapter));
	}

	public static JavascriptInterface bridge(Activity read) {
		return (JavascriptInterface) web(read).getJavascriptInterface("Android");
	}

	/** The page's answer through alert(). */
	public static boolean alert(Activity read, String message) {
		// The JsResult callback does nothing; the return value tells whether the app consumed the
		// alert or left it to the page.
		return web(read).getWebChromeClient().onJsAlert(null, "", message, new JsResult(r -> { }));
	}

	/** A tapped link: the class and extras of the screen it starts. */
	public static String follow(Activity read, String url) {
		// Every link these tests follow must be claimed, even one that starts nothing. The next
		// started intent is then described by its short class name and extras, or null if none was
		// started.
		assertTrue(web(read).getWebViewClient().shouldOverrideUrlLoading(null, url));
		Intent next = shadowOf(read).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras();
	}

	public static Search search(Home home, String word) {
		home.findViewById(R.id.ibSearch).performClick();
		Search search = (Search) Launch.next(home);
		((EditText) search.findViewById(R.id.etSearchText)).setText(word);
		search.findViewById(R.id.ibtnSearch).performClick();
		return search;
	}

	@Test
	public void indexListsTopicsAndOpensReaderThere() {
		Home home = Launch.home();
		Launch.tap(home, "Camp");
		Activity index = Launch.next(home);
		assertEquals("Camp", text(index.findViewById(R.id.tvChapterName)));
		assertTrue(text(index.findViewById(R.id.introtxt)).startsWith("Learn how to build"));
		ListView topics = (ListView) index.findViewById(R.id.lvIndex);
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals("CHOOSING A SITE", text(topics, 0, R.id.tvTopic));
		assertEquals("Simple shelters", text(topics, 1, R.id.tvTopic));
		// A null row view is enough here, since the listener works from the position.
		topics.performItemClick(null, 1, 1);
		ReadChapter read = (ReadChapter) Launch.next(index);
		assertEquals("Make Camp", text(read.findViewById(R.id.tvChapterName)));
		assertEquals("file:///android_asset/Makecamp_html_files/MakeCamp.html", web(read).getLastLoadedUrl());
		assertEquals("m_shelter", bridge(read).getPositionIndex());
	}

	@Test
	public void readerButtonsAndPageLinks() {
		ReadChapter read = openChapter(Launch.home(), "Essentials", 0);
		// The dialog shown on opening stays up until onPageFinished is called.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		web(read).getWebViewClient().onPageFinished(null, "");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		read.findViewById(R.id.btnIncreaseFontSize).performClick();
		assertEquals("javascript:increaseFontSize()", web(read).getLastLoadedUrl());
		// A down and an up 9 ms apart that moved 5 px across and 2 px down count as a tap, which
		// slides the settings bar.
		read.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		read.onTouch(null, MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 55, 52, 0));
		assertNotNull("a tap slides the bar away", read.findViewById(R.id.flSettings).getAnimation());
		// An image resource is loaded through javascript:loadImage, which gets the file name and
		// the path "../Content" + folder + "/" + name.
		web(read).getWebViewClient().onLoadResource(null, "sasapp:image:VideoThumbnails:v101.png");
		assertEquals("javascript:loadImage('v101.png','../ContentVideoThumbnails/v101.png')", web(read).getLastLoadedUrl());

		// Links must name the chapter's file exactly: MakeCamp maps to chapter 2 and passes its
		// anchor on.
		assertEquals(".ReadChapter Bundle[{SelectedChapter=2, FromSearch=false, SelectedPositionIndex=m_shelter}]",
				follow(read, "sasapp:html:MakeCamp:m_shelter"));
		assertNull("another chapter name opens nothing", follow(read, "sasapp:html:Makecamp:m_shelter"));
		assertNull("nor does a link without its anchor", follow(read, "sasapp:html:MakeCamp"));
		assertEquals(".gallery.DetailedGallery Bundle[{SelectedImageDir=imagegallery, SelectedPhotoId=1}]", follow(read, "sasapp:image:0:1"));
		assertTrue(follow(read, "sasapp:image:1:0").endsWith("{SelectedImageDir=Essentials_files, SelectedPhotoId=1}]"));
		assertEquals("not downloaded: the gallery", ".gallery.GalleryHome Bundle[{SelectedVideoId=101, source=content}]",
				follow(read, "sasapp:video:fire:101"));
		// Marking video 101 as downloaded (status 1) in VideoFiles switches the same link from the
		// gallery to the player, so the status is read when the link is followed.
		ContentValues downloaded = new ContentValues();
		downloaded.put("videoDownloadStatus", 1);
		new DatabaseHelper(read).getWritableDatabase().update("VideoFiles", downloaded, "videoID = ?", new String[] { "101" });
		assertTrue(follow(read, "sasapp:video:fire:101").startsWith(".gallery.VideoPlayer"));
		assertFalse("other alerts are the page's own", alert(read, "hello"));
	}

	@Test
	public void leavingPageStoresLastReadForHome() {
		Home home = Launch.home();
		ReadChapter read = openChapter(home, "Polar", 0);
		// Pausing makes the reader ask the page for its nearest anchor through an alert prefixed
		// Lastread:, which alert() then plays back as the page would.
		new Instrumentation().callActivityOnPause(read);
		assertEquals("javascript:alert('Lastread:'+nearestAnchorName())", web(read).getLastLoadedUrl());
		assertTrue(alert(read, "Lastread:p_climb"));
		assertTrue("an empty anchor keeps the last one", alert(read, "Lastread:"));
		// The Last Read tile reopens Polar And Mountains at the anchor saved on pause.
		Launch.tap(home, "Last Read");
		ReadChapter last = (ReadChapter) Launch.next(home);
		assertEquals("Polar And Mountains", text(last.findViewById(R.id.tvChapterName)));
		assertEquals("p_climb", bridge(last).getPositionIndex());
	}

	@Test
	public void searchGroupsResultsAndOpensPlaceMarked() {
		// The leading space is trimmed and matching ignores case: the snippet shows the word in
		// capitals, while the reader gets it in lower case for highlighting.
		Search search = search(Launch.home(), " Water");
		ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		// Essentials, Make Camp, Desert And Tropics (two results), Sea And Coast, Urban
		assertEquals(11, results.getAdapter().getCount());
		// Each chapter gets a header row before its results, so 5 headers and 6 matches make the
		// 11 rows. Clicking a header yields an empty txtItem and starts nothing.
		assertEquals("Essentials", text(results, 0, R.id.txtChapter));
		assertEquals("", click(results, 0));
		assertNull("header rows open nothing", shadowOf(search).getNextStartedActivity());
		assertTrue(click(results, 1).startsWith("...Finding WATER. WATER comes"));
		ReadChapter read = (ReadChapter) Launch.next(search);
		assertEquals("e_water", bridge(read).getPositionIndex());
		assertEquals("water", bridge(read).getHighlightText());
	}

	@Test
	public void searchMessagesAndKeyboardAction() {
		Search search = search(Launch.home(), "zebra");
		ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		TextView empty = (TextView) search.findViewById(android.R.id.empty);
		// With no match the list gets no adapter and the empty view gives the reason. Blank text
		// changes that message as it is typed, without any search.
		assertNull(results.getAdapter());
		assertEquals("No Results Found", empty.getText().toString());
		EditText word = (EditText) search.findViewById(R.id.etSearchText);
		word.setText("  ");
		assertEquals("Enter a word to search", empty.getText().toString());
		word.setText("Snares");
		// The keyboard's search action runs the search just as the button does.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(2, results.getAdapter().getCount());
		assertTrue(click(results, 1).startsWith("...Wire SNARES. A running noose"));
		word.setText("hunting");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue("a match in capitals, far in", click(results, 1).endsWith("see HUNTING...."));
	}
}
