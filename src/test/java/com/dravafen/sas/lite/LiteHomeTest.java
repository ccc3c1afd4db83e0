/*
 * Checks the lite launch. The launcher opens the lite Home subclass with one menu icon and five
 * component icons, and no dialog. The Essentials tile still opens an activity. The full-version
 * icon leads through GetfullVersion to a store view intent.
 */
package com.dravafen.sas.lite;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.GetfullVersion;
import com.dravafen.sas.HomeTest;
import com.dravafen.sas.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiteHomeTest {
	@Test
	public void launcherOpensLiteHomeWhoseButtonOpensTheStore() throws Exception {
		com.dravafen.sas.Home home = Launch.home();
		// Launch.home is typed as the base Home, so the exact class is checked to be this
		// package's lite Home.
		assertEquals(Home.class, home.getClass());
		assertTrue(CommonKeys.IsLite);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, ((GridView) home.findViewById(R.id.gvMenuIcons)).getAdapter().getCount());
		assertEquals(5, ((LinearLayout) home.findViewById(R.id.llComponentIconHolder)).getChildCount());
		Launch.tap(home, "Essentials");
		assertNotNull(shadowOf(home).getNextStartedActivity());
		// HomeTest.usage() must still read empty after the Essentials tap.
		assertEquals("", HomeTest.usage());
		home.findViewById(R.id.imgfullappcon).performClick();
		// The activity started by the full-version icon, which must be the GetfullVersion screen.
		Activity full = Launch.next(home);
		assertEquals(GetfullVersion.class, full.getClass());
		full.findViewById(R.id.imgbtnfullver).performClick();
		Intent store = shadowOf(full).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dravafen.sas", store.getDataString());
	}
}
