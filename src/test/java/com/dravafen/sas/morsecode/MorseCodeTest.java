/*
 * Drives the Morse code screens opened from Home: the reference table, typing and saving presets,
 * and transmitting by screen or torch. open, type and shown are shared helpers for reaching a
 * screen, setting the message and reading its translation. blinks advances the main looper in 200
 * ms steps and records one character per step, 1 for lit and 0 for dark, so expected strings read
 * unit by unit. The torch test must first report the camera flash feature through the shadow
 * package manager.
 */
package com.dravafen.sas.morsecode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;
import com.dravafen.sas.utilities.MorseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MorseCodeTest {
	/** Home "Morse Code", then the screen that one of its buttons opens. */
	static Activity open(int button) {
		Home home = Launch.home();
		Launch.tap(home, "Morse Code");
		Activity morse = Launch.next(home);
		morse.findViewById(button).performClick();
		return Launch.next(morse);
	}

	/**
	 * The translation is read right after setText, so this screen translates as the text changes,
	 * with no button press needed.
	 */
	static MorseCodeMessage type(String text) {
		MorseCodeMessage message = (MorseCodeMessage) open(R.id.btnMorseCodeMessage);
		((EditText) message.findViewById(R.id.etMorseCodeMessage)).setText(text);
		return message;
	}

	static String shown(Activity message) {
		return ((TextView) message.findViewById(R.id.txtMessageMorseCode)).getText().toString();
	}

	@Test
	public void referenceListsEachCharacterWithTheCodeSent() {
		ViewGroup table = (ViewGroup) open(R.id.ibtnMorseCodeReference).findViewById(R.id.llMain);
		int rows = 0;
		for (int i = 0; i < table.getChildCount(); i++)
			for (String row : ((TextView) table.getChildAt(i)).getText().toString().split("\n")) {
				// Each line holds a character, one separator and its code. For a line like "A .-",
				// charAt(0) is 'A' and substring(2) is ".-", which must equal GetMorsecode('A').
				// The line itself is the failure message.
				assertEquals(row, row.substring(2), MorseCode.GetMorsecode(row.charAt(0)));
				rows++;
			}
		// Counts lines across every child text view: 26 letters, 10 digits and 13 other
		// characters.
		assertEquals(26 + 10 + 13, rows);
		// A character with no code maps to an empty string.
		assertEquals("", MorseCode.GetMorsecode('#'));
	}

	@Test
	public void messageTranslatesAsTypedAndSavesPresetsOnlyOwnOnesDelete() {
		// A message of only a space counts as empty when saving, so a toast refuses it.
		MorseCodeMessage message = type(" ");
		message.findViewById(R.id.btnSaveMorseCodeMessage).performClick();
		assertEquals("Enter a Word to Save", ShadowToast.getTextOfLatestToast());
		EditText text = (EditText) message.findViewById(R.id.etMorseCodeMessage);
		text.setText("international distress code");
		assertEquals("------", shown(message));
		text.setText("sos 1");
		// Letter codes are joined by single spaces and the word gap shows as one space too: s, o,
		// s, then the code for 1.
		assertEquals("... --- ... .----", shown(message));
		message.findViewById(R.id.btnSaveMorseCodeMessage).performClick();
		assertEquals("sos 1 is added to presets", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.message)).getText().toString());

		MorseCodeList list = (MorseCodeList) open(R.id.ibtnMorseCodePresets);
		ListView presets = (ListView) list.findViewById(R.id.lvMorseCodePresets);
		// Six presets: the five present before the save plus "sos 1", which sits last at position
		// 5.
		assertEquals(6, presets.getCount());
		// Clicking the saved preset opens a screen showing its translation, read through
		// Launch.next.
		presets.performItemClick(null, 5, 5);
		assertEquals("... --- ... .----", shown(Launch.next(list)));

		// Reset so the assertNull below proves the default item's long press opens no dialog.
		ShadowDialog.reset();
		presets.showContextMenuForChild(presets.getChildAt(0));
		assertEquals("Default items cannot be deleted", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		presets.showContextMenuForChild(presets.getChildAt(5));
		// Item 0 of the context dialog deletes the saved preset. That leaves five, with "SOS"
		// still first.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(5, presets.getCount());
		assertEquals("SOS", ((MorseCodeList.MorseCodeItem) presets.getItemAtPosition(0)).getCodeText());
	}

	/** Samples the screen or the torch once a unit, from the first (dark) step on. */
	static String blinks(Transmit transmit, int units) {
		StringBuilder seen = new StringBuilder();
		// Lets 800 ms pass before sampling. Each later step adds 200 ms, one Morse unit, so sample
		// i shows the state after 800 + 200 × (i + 1) ms.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		for (int i = 0; i < units; i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			// In screen mode a white background counts as lit. In torch mode the camera's flash
			// mode must be FLASH_MODE_TORCH.
			boolean lit = transmit.useScreen
					? ((ColorDrawable) transmit.llTransmitter.getBackground()).getColor() == Color.WHITE
					: Parameters.FLASH_MODE_TORCH.equals(camera(transmit).getParameters().getFlashMode());
			seen.append(lit ? '1' : '0');
		}
		return seen.toString();
	}

	static Camera camera(Transmit transmit) {
		// The cast holds only when the transmitter's flashlight is an HTCSamsungLEDFlash, as in
		// the torch test.
		return ((HTCSamsungLEDFlash) transmit.flashlight).camera;
	}

	@Test
	public void transmitBlinksTheScreenUnitByUnitAndRepeatsAfterAGap() {
		MorseCodeMessage message = type("a e");
		// Turning repeat on before transmitting makes the message start over after a gap, and the
		// screen stays open.
		message.findViewById(R.id.ibtnRepeat).performClick();
		message.findViewById(R.id.ibtnTransmit).performClick();
		Transmit transmit = (Transmit) Launch.next(message);
		// dark, A, word gap, E, repeat gap, dark, A again
		String expected = "0" + "10111" + "0000000" + "1" + "0000000" + "0" + "10111";
		// Trace: A is dot-dash, giving 1 lit, 0 gap, 111 lit, so "10111". The word gap is 7 dark
		// units, E is one dot "1", and the repeat gap is 7 dark plus the leading dark unit before
		// A again.
		assertEquals(expected, blinks(transmit, expected.length()));
		assertFalse(transmit.isFinishing());
	}

	@Test
	public void flashOnlyWhereTheDeviceHasOneBlinksTheTorchAndReleasesIt() {
		MorseCodeMessage message = type("");
		message.findViewById(R.id.ibtnTransmit).performClick();
		// An empty message is refused with a toast.
		assertEquals("Enter a Word to Transmit", ShadowToast.getTextOfLatestToast());
		message.findViewById(R.id.btnUseFlashLight).performClick();
		// Until the device reports a camera flash, the torch button only toasts.
		assertEquals("Device does not support this feature", ShadowToast.getTextOfLatestToast());
		// Once the flash feature is reported, the next click switches transmission to the torch.
		shadowOf(message.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		message.findViewById(R.id.btnUseFlashLight).performClick();
		((EditText) message.findViewById(R.id.etMorseCodeMessage)).setText("ne");
		message.findViewById(R.id.ibtnTransmit).performClick();
		Transmit transmit = (Transmit) Launch.next(message);
		// dark, N, letter gap, E, dark, then it ends
		assertEquals("0" + "11101" + "000" + "1" + "0", blinks(transmit, 11));
		// Without repeat, the screen finishes after one pass and releases the camera it used.
		assertTrue(transmit.isFinishing());
		assertTrue(shadowOf(camera(transmit)).isReleased());
	}
}
