package com.dravafen.sas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app from its launcher and follows the intents its screens start. */
public class Launch {
	/** The launcher activity of the app's own manifest, past the splash, to its home screen. */
	public static Home home() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = start(launch);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return (Home) next(splash);
	}

	/** Starts the activity the intent names, as far as resumed and visible. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one started last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		return start(intent);
	}

	/** Taps Home's chapter tile or tool (bottom bar) with this title. */
	public static void tap(Home home, String title) {
		int tile = Arrays.asList(home.menuTitle).indexOf(title);
		if (tile >= 0)
			((GridView) home.findViewById(R.id.gvMenuIcons)).performItemClick(null, tile, tile);
		else {
			View view = find(home.findViewById(R.id.llComponentIconHolder), title);
			if (view == null)
				throw new AssertionError("no " + title + " on Home");
			while (!view.isClickable())
				view = (View) view.getParent();
			view.performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	/** The first view under root that shows exactly this text. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
