/*
 * Checks the lite build's video gallery tab. Of its videos only row 0 downloads. Row 1 raises a
 * purchase dialog whose positive button starts the full-version intent. Row 0 starts downloading
 * with no dialog and switches its action to cancel. With no server the download fails, and the
 * test waits until its progress is gone.
 */
package com.dravafen.sas.lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.GetfullVersion;
import com.dravafen.sas.Launch;
import com.dravafen.sas.gallery.GalleryTest;
import com.dravafen.sas.gallery.RealTabs;
import com.dravafen.sas.gallery.VideoGalleryIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * All five RealTabs shadows are listed together, so the tab host, activity group and local
 * activity manager all run the framework code and the gallery tab's activity is really created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Manager.class})
public class LiteGalleryTest {
	@Test
	public void videosOtherThan101AskToBuy() throws Exception {
		VideoGalleryIndex videos = GalleryTest.videoTab(Launch.home());
		ListView list = (ListView) videos.findViewById(R.id.lvVideoGalleryItems);
		GalleryTest.button(list, 1).performClick();
		AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("This Video exists in full version. Please purchase it from Market.",
				((TextView) buy.findViewById(android.R.id.message)).getText().toString());
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Compares only the data uri with the intent that GetfullVersion builds, so the test
		// follows whatever store address that method holds.
		assertEquals(GetfullVersion.getFullVersionIntent(videos).getData(), shadowOf(videos).getNextStartedActivity().getData());
		// Clearing recorded dialogs lets the assertNull below prove that tapping row 0 raises
		// none.
		ShadowDialog.reset();
		GalleryTest.button(list, 0).performClick();
		assertNull("101 downloads", ShadowDialog.getLatestDialog());
		// Row 0's action image turns to the cancel drawable once its download has started.
		assertEquals(R.drawable.video_cancel, GalleryTest.action(list, 0));
		// No server runs here: the download fails and ends.
		GalleryTest.waitFor(() -> GalleryTest.progress() == null);
	}
}
