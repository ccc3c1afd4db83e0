package com.dravafen.sas;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void launcherOpensHomeAndInfoOpensAbout() {
		Home home = Launch.home();
		GridView grid = (GridView) home.findViewById(R.id.gvMenuIcons);
		assertEquals(9, grid.getAdapter().getCount());
		home.findViewById(R.id.ibInfo).performClick();
		Activity about = Launch.next(home);
		assertEquals(AppInfo.class, about.getClass());
	}
}
