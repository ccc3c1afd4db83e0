/*
 * Checks the lite build's limits on chapter content. A link from the first Essentials chapter into
 * another chapter, and search results beyond chapter one, show a buy prompt instead of opening
 * anything. That prompt's positive button starts a store view intent, while a chapter-one result
 * still opens its chapter.
 */
package com.dravafen.sas.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.dravafen.sas.ChaptersTest;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;
import com.dravafen.sas.ReadChapter;
import com.dravafen.sas.search.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiteChaptersTest {
	@Test
	public void otherChapterLinkAsksToBuy() {
		com.dravafen.sas.Home home = Launch.home();
		ReadChapter read = ChaptersTest.openChapter(home, "Essentials", 1);
		// A null result means following the link into MakeCamp opened nothing; the alert read next
		// is shown in its place.
		assertNull(ChaptersTest.follow(read, "sasapp:html:MakeCamp:m_shelter"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Availabe in full version.", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click, so the started store intent is recorded before
		// it is read.
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(read).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dravafen.sas", store.getDataString());
	}

	@Test
	public void searchResultsPastChapterOneAskToBuy() {
		Search search = ChaptersTest.search(Launch.home(), "water");
		ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		// Result row 3 lies past chapter one, so no activity starts and a dialog is raised
		// instead.
		ChaptersTest.click(results, 3);
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("Content exists in full version. Please purchase it from Market.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ChaptersTest.click(results, 1);
		// Row 1 is a chapter-one result. It starts an activity whose SelectedChapter extra is 1; 0
		// would mean the extra was missing.
		assertEquals(1, shadowOf(search).getNextStartedActivity().getIntExtra("SelectedChapter", 0));
	}
}
