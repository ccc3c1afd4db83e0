/*
 * Tests of bookmarking a chapter page. The Bookmark button asks the page's script for its bookmark
 * value, and the page's answer comes back as an alert "Bookmark:title:position", delivered here by
 * ChaptersTest.alert. That answer opens BookmarkTabView, where save types a description and saves.
 * Home's Bookmarks tile then lists saved rows, newest first, and tapping one reopens the chapter
 * at the saved position.
 */
package com.dravafen.sas.bookmark;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;
import com.dravafen.sas.ReadChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static com.dravafen.sas.ChaptersTest.alert;
import static com.dravafen.sas.ChaptersTest.bridge;
import static com.dravafen.sas.ChaptersTest.openChapter;
import static com.dravafen.sas.ChaptersTest.text;
import static com.dravafen.sas.ChaptersTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	@Test
	public void pageBookmarkIsSavedAndReopenedFromHome() {
		Home home = Launch.home();
		ReadChapter read = openChapter(home, "Essentials", 2);
		read.findViewById(R.id.btnBookmark).performClick();
		// The button only loads a javascript: URL; the bookmark itself waits for the page's alert.
		assertEquals("javascript:alert(getBookmarkValue())", web(read).getLastLoadedUrl());
		// The alert text splits on colons into title "Making fire" and position "e_fire", which
		// the title field shows and which the reopened chapter restores.
		BookmarkTabView tabs = save(read, "Bookmark:Making fire:e_fire", "Tinder first");
		assertEquals("Making fire", text(tabs.findViewById(R.id.etBookmarkTitle)));
		// After saving, the tab view switches to the list tab, index 1.
		assertEquals("the list tab shows", 1, tabs.getTabHost().getCurrentTab());
		// Robolectric's TabHost starts no tab activity: the list tab's intent is started here.
		Activity inTab = Launch.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Bookmarks")).getContentAsIntent());
		// Inside the tab the list hides layoutHide, while the same list opened from Home shows it.
		assertEquals(View.GONE, inTab.findViewById(R.id.layoutHide).getVisibility());
		assertEquals(1, ((ListView) inTab.findViewById(R.id.lvBookmarks)).getCount());

		ListView list = homeList(home);
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.layoutHide).getVisibility());
		// A row reads chapter, today's date as dd MMM yyyy, and the description.
		assertEquals("Essentials|" + DateFormat.format("dd MMM yyyy", new Date()) + "|Tinder first", row(list, 0));
		list.performItemClick(null, 0, 0);
		// The list's context is the bookmarks activity, whose started intent reopens the chapter.
		ReadChapter again = (ReadChapter) Launch.next((Activity) list.getContext());
		assertEquals("Essentials", text(again.findViewById(R.id.tvChapterName)));
		assertEquals("e_fire", bridge(again).getPositionIndex());
	}

	/** The page's answer opens the tab view, which saves with this description. */
	static BookmarkTabView save(ReadChapter read, String alert, String description) {
		assertTrue(alert(read, alert));
		BookmarkTabView tabs = (BookmarkTabView) Launch.next(read);
		((EditText) tabs.findViewById(R.id.etBookmarkDescription)).setText(description);
		tabs.findViewById(R.id.btnSave).performClick();
		return tabs;
	}

	static ListView homeList(Home home) {
		Launch.tap(home, "Bookmarks");
		return (ListView) Launch.next(home).findViewById(R.id.lvBookmarks);
	}

	static String row(ListView list, int position) {
		return text(list, position, R.id.txtChapter) + "|" + text(list, position, R.id.txtdate) + "|" + text(list, position, R.id.txtDescription);
	}

	@Test
	public void newestFirstTitleWithoutDescriptionAndColonTitles() {
		Home home = Launch.home();
		ReadChapter read = openChapter(home, "Sea Coast", 0);
		assertTrue(alert(read, "Bookmark:Rafts: a note:s_raft"));
		// A title that holds ':' splits into too many parts, so the alert is taken but nothing
		// opens.
		assertNull("a title holding ':' opens nothing", shadowOf(read).getNextStartedActivity());
		save(read, "Bookmark:Life on a raft:s_raft", "Stay with it");
		// With an empty description, the row shows the title instead.
		save(read, "Bookmark:Signalling ships:s_signal", "");
		ListView list = homeList(home);
		// The last bookmark saved is listed first.
		assertTrue(row(list, 0).endsWith("|Signalling ships"));
		assertTrue(row(list, 1).endsWith("|Stay with it"));
	}
}
