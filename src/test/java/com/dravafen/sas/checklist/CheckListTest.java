/*
 * Tests of the checklist screens. CheckListIndex lists the checklists, and an items activity lists
 * one checklist's entries. Both use an add screen with editText and addtolist; saving there starts
 * the list activity again, so the tests follow it with Launch.next and carry on with the new
 * instance. The list, row and menu helpers pick view ids by activity type. The two default lists
 * and the default items of "Car Kit" refuse the long-press menu, while lists and items the user
 * adds can be renamed and deleted.
 */
package com.dravafen.sas.checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {
	static Activity lists() {
		Home home = Launch.home();
		Launch.tap(home, "CheckList");
		return Launch.next(home);
	}

	static ListView list(Activity a) {
		// The looper is idled so that pending list work is done before the view is read.
		ShadowLooper.idleMainLooper();
		// The index and item screens use different list ids, lvItems and lvitems.
		return (ListView) a.findViewById(a instanceof CheckListIndex ? R.id.lvItems : R.id.lvitems);
	}

	static String row(Activity a, int position) {
		// getChildAt reads the laid-out child, so the position must be on screen.
		View row = list(a).getChildAt(position);
		return ((TextView) row.findViewById(a instanceof CheckListIndex ? R.id.txtItem : R.id.chklistitem)).getText().toString();
	}

	/** Long-presses the row; picks the menu entry (0 Edit, 1 Delete) when the menu shows. */
	static void menu(Activity a, int position, int entry) {
		// The reset makes sure that getLatestDialog returns only the menu from this long-press.
		ShadowDialog.reset();
		ListView list = list(a);
		list.showContextMenuForChild(list.getChildAt(position));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// A negative entry means the row is a default one: no menu opens and a toast explains why.
		if (entry < 0) {
			assertNull(menu);
			assertEquals("Default items cannot be deleted", ShadowToast.getTextOfLatestToast());
		} else
			menu.getListView().performItemClick(null, entry, entry);
	}

	/** Types the text into the add/edit screen the activity opened and saves it. */
	static Activity save(Activity from, String text) {
		Activity add = Launch.next(from);
		((EditText) add.findViewById(R.id.editText)).setText(text);
		add.findViewById(R.id.addtolist).performClick();
		// The list that the add screen starts on saving replaces the one passed in.
		return Launch.next(add);
	}

	@Test
	public void addRenameDeleteOwnLists() {
		Activity index = lists();
		assertEquals(2, list(index).getCount());
		assertEquals("Day Hike", row(index, 0));
		// A default list refuses the long-press menu.
		menu(index, 0, -1);

		index.findViewById(R.id.addTopics).performClick();
		Activity add = Launch.next(index);
		// An empty name is refused with a toast, and the add screen stays open.
		add.findViewById(R.id.addtolist).performClick();
		assertEquals("Please enter a checklist name", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editText)).setText("Boat");
		add.findViewById(R.id.addtolist).performClick();
		index = Launch.next(add);
		// A new list is added after the two defaults, at position 2.
		assertEquals("Boat", row(index, 2));

		menu(index, 2, 0);
		// Edit then save renames the list in place, so the count stays at 3.
		index = save(index, "Boat trip");
		assertEquals(3, list(index).getCount());
		assertEquals("Boat trip", row(index, 2));

		menu(index, 2, 1);
		assertEquals(2, list(index).getCount());
	}

	@Test
	public void addEditTickDeleteOwnItems() {
		Activity index = lists();
		// Position 1 is the default list "Car Kit", which holds 3 items.
		list(index).performItemClick(null, 1, 1);
		Activity items = Launch.next(index);
		assertEquals("Car Kit", ((TextView) items.findViewById(R.id.txtCheckTopic)).getText().toString());
		assertEquals(3, list(items).getCount());
		menu(items, 0, -1);

		items.findViewById(R.id.addItems).performClick();
		items = save(items, "Spare fuse");
		assertEquals("Car Kit", ((TextView) items.findViewById(R.id.txtCheckTopic)).getText().toString());
		assertEquals("Spare fuse", row(items, 3));
		menu(items, 3, 0);
		items = save(items, "Spare fuses");
		assertEquals("Spare fuses", row(items, 3));

		// Each pass taps the first item's box and then reopens Car Kit from the index, so the tick
		// must persist: marked after the first tap, unmarked after the second.
		for (int tick : new int[] { R.drawable.marked, R.drawable.unmarked }) {
			list(items).getChildAt(0).findViewById(R.id.imageView1).performClick();
			list(index).performItemClick(null, 1, 1);
			items = Launch.next(index);
			ImageView box = (ImageView) list(items).getChildAt(0).findViewById(R.id.imageView1);
			assertEquals(tick, shadowOf(box.getDrawable()).getCreatedFromResId());
		}

		menu(items, 3, 1);
		// Deleting the added item brings the count back to Car Kit's 3 defaults.
		assertEquals(3, list(items).getCount());
	}
}
