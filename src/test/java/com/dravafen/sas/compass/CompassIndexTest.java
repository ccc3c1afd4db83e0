/*
 * Tests of the compass screen's watch method: after info, the user picks a hemisphere, sets a time
 * in step 2, taps next, then shows directions. assertFace checks the rotations of the hour hand,
 * the sun and the needle, along with the step texts. The worked numbers: the hour hand sits at 30°
 * per hour plus 0.5° per minute on a 12-hour dial. In the north, the needle bisects the hour hand
 * and 12, so 8:00 gives (240+360)/2 = 300. In the south, it bisects 12 and the hour hand, so 16:30
 * gives 135/2 = 67.5.
 */
package com.dravafen.sas.compass;

import android.widget.TextView;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompassIndexTest {
	/** Home "Compass", the hemisphere, step 2 at the given time, then "show directions". */
	static CompassIndex directions(int hemisphere, int hour, int minute) {
		Home home = Launch.home();
		Launch.tap(home, "Compass");
		CompassIndex compass = (CompassIndex) Launch.next(home);
		compass.findViewById(R.id.ibInfo).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		compass.findViewById(hemisphere).performClick();
		// The time is written straight into compass.now, so the face does not depend on the clock.
		compass.now.set(Calendar.HOUR_OF_DAY, hour);
		compass.now.set(Calendar.MINUTE, minute);
		compass.findViewById(R.id.next).performClick();
		// The needle stays at 0 until directions are shown.
		assertEquals(0, compass.findViewById(R.id.ivNeedle).getRotation(), 0);
		compass.findViewById(R.id.dirButton).performClick();
		return compass;
	}

	static void assertFace(CompassIndex compass, float hourHand, float sun, float needle, String step3, String step4) {
		assertEquals(hourHand, compass.findViewById(R.id.hourhand).getRotation(), 0);
		assertEquals(sun, compass.findViewById(R.id.sun).getRotation(), 0);
		assertEquals(needle, compass.findViewById(R.id.ivNeedle).getRotation(), 0);
		assertEquals(step3, ((TextView) compass.findViewById(R.id.txtStep3)).getText().toString());
		assertEquals(step4, ((TextView) compass.findViewById(R.id.txtStep4)).getText().toString());
	}

	@Test
	public void northernMorningHourHandAtTheSunPutsSouthPastTwelve() {
		CompassIndex compass = directions(R.id.north_hemis, 8, 0);
		assertFace(compass, 240, 240, 300, "Step 3: turn the phone until the hour hand points at the sun.",
				"The needle points south.");
		compass.findViewById(R.id.ibHome).performClick();
		// The home button finishes the compass screen.
		assertTrue(compass.isFinishing());
	}

	@Test
	public void southernAfternoonTwelveAtTheSunPutsNorthBeforeTheHourHand() {
		assertFace(directions(R.id.south_hemis, 16, 30), 135, 0, 67.5f,
				"Step 3: turn the phone until 12 o'clock points at the sun.", "The needle points north.");
	}
}
