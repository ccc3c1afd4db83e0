/*
 * Robolectric shadows that let the framework's own tab classes run. The four empty shadows add no
 * behaviour of their own. Manager keeps one activity controller per tab id plus the one last
 * resumed. Each startActivity pauses that current tab, then reuses or builds the requested one,
 * and resumes it. getCurrentActivity reads the same state.
 */
package com.dravafen.sas.gallery;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup and TabHost fake the tabs (no indicators,
 * no tab activities). With these (@Config(shadows = ...)) the framework's tab code runs, and the
 * LocalActivityManager starts each tab's activity through Robolectric.
 */
public class RealTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		/**
		 * Tab id to controller. A tab started again with the same id gets its existing activity
		 * back, already created, so it is resumed and not rebuilt.
		 */
		private final HashMap<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
		/**
		 * The controller last resumed. It stays null until the first startActivity, which is why
		 * both methods check it for null.
		 */
		private ActivityController<? extends Activity> current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Pausing the previous tab first keeps a single tab resumed at a time, as a real tab
			// switch does.
			if (current != null)
				current.pause();
			current = tabs.get(id);
			if (current == null) {
				// Loads the class named by the intent's component and drives it through create,
				// start and postCreate. A class that cannot be found throws ClassNotFoundException
				// to the caller.
				current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null);
				tabs.put(id, current);
			}
			// Both new and reused tabs are resumed here. Their window is returned for the tab host
			// to show as the tab's content.
			return current.resume().get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}
	}
}
