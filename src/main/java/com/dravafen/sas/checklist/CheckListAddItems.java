/*
 * Shows one text field for creating or renaming either a checklist or an item inside one. The mode
 * comes from the integer "type" extra, matched against the four constants below. onCreate reads
 * the extras, labels the button and prefills the text when editing. The save button then runs one
 * of four database writes, and each write ends by finishing this screen and starting the matching
 * list screen, as cancel and back also do. The list screens in this package send the extras, so
 * their key names must match the ones read here.
 */
package com.dravafen.sas.checklist;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;

public class CheckListAddItems extends BaseActivity {

	EditText editItems;
	Button addTodb, btnCancel;

	public String selectedTopic;
	/**
	 * Mode values sent by CheckListIndex and CheckListItems in the "type" extra. A missing extra
	 * reads as 0 and matches none of them, so the button keeps its layout text and saving writes
	 * nothing.
	 */
	public static final int INSERT_CHECK_LIST = 1;
	public static final int EDIT_CHECK_LIST = 2;
	public static final int INSERT_CHECK_LIST_ITEM = 3;
	public static final int EDIT_CHECK_LIST_ITEM = 4;
	int type;

	/**
	 * Both default to -1 when the extra is absent. checkListItemId is sent only for item edits,
	 * and checkListId for list edits, item inserts and item edits.
	 */
	int checkListId, checkListItemId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.additems);

		editItems = (EditText) findViewById(R.id.editText);
		addTodb = (Button) findViewById(R.id.addtolist);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		Intent i = getIntent();
		selectedTopic = i.getStringExtra("SelectedListItem");
		checkListItemId = i.getIntExtra("checklistitemid", -1);
		Log.v("INSIDE EDIT - CHECKLIST ITEM ID",
				new StringBuilder(String.valueOf(checkListItemId)).toString());
		checkListId = i.getIntExtra("checklistid", -1);
		type = i.getIntExtra("type", 0);
		setBackgroundPattern();
		switch (type) {
		case INSERT_CHECK_LIST:
		case INSERT_CHECK_LIST_ITEM:
			addTodb.setText("Add");
			break;
		case EDIT_CHECK_LIST:
			editItems.setText(i.getStringExtra("checklisttext"));
			addTodb.setText("Update");
			break;
		case EDIT_CHECK_LIST_ITEM:
			editItems.setText(i.getStringExtra("checklisttext"));
			addTodb.setText("Update");
			break;
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// List modes return to the checklist index. Item modes, and a type of 0, return to
				// the items of the checklist held in checkListId.
				if (type == INSERT_CHECK_LIST || type == EDIT_CHECK_LIST)
					showCheckListIndex();
				else
					showCheckListItemsIndex();

			}
		});

		addTodb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty field is rejected before any write, but text made only of spaces passes
				// this check.
				if (!editItems.getText().toString().equals("")) {
					switch (type) {
					case INSERT_CHECK_LIST:
						addToCheckList();
						break;
					case INSERT_CHECK_LIST_ITEM:
						addToCheckListItems();
						break;
					case EDIT_CHECK_LIST:
						updateChecklist();
						break;
					case EDIT_CHECK_LIST_ITEM:
						updateChecklistItem();
						break;
					}
				} else {
					Toast.makeText(mContext, "Please enter a checklist name",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		if (type == INSERT_CHECK_LIST || type == EDIT_CHECK_LIST)
			showCheckListIndex();
		else
			showCheckListItemsIndex();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Tiles bg_pattern in both directions across the root layout llMain, so the pattern repeats
	 * instead of stretching.
	 */
	private void setBackgroundPattern() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}

	private void showCheckListIndex() {
		finish();
		Intent mainIntent = new Intent(this, CheckListIndex.class);
		startActivity(mainIntent);
	}

	/**
	 * Sends the title and checklist id back under the keys CheckListItems reads in onCreate, so
	 * the reopened screen shows the same checklist's items.
	 */
	private void showCheckListItemsIndex() {
		Intent mainIntent = new Intent(this, CheckListItems.class);
		mainIntent.putExtra("SelectedListItem", selectedTopic);
		mainIntent.putExtra("selectedChkListId", checkListId);
		finish();
		startActivity(mainIntent);
	}

	private void updateChecklist() {
		// sqlEscapeString wraps the text in quotes and doubles inner quotes, so Bob's list becomes
		// 'Bob''s list' and the statement stays well formed. The id is an int and is appended as
		// is.
		String sql = "Update Checklist SET text="
				+ DatabaseUtils.sqlEscapeString(editItems.getText().toString())
				+ " WHERE pk=" + checkListId;
		executeDBManagement(sql);
		showCheckListIndex();
	}

	private void updateChecklistItem() {
		Log.v("INSIDE QUERY - CHECKLIST ITEM ID", new StringBuilder(
				String.valueOf(checkListItemId)).toString());
		String sql = "Update ChecklistItem SET text="
				+ DatabaseUtils.sqlEscapeString(editItems.getText().toString())
				+ " WHERE pk="
				+ checkListItemId;
		Log.v("UPDATE QUERY: ", sql);
		executeDBManagement(sql);
		showCheckListItemsIndex();
	}

	/**
	 * New items start with complete=0 and editable=1, and editable=1 is what lets the items screen
	 * offer Edit and Delete for them. checklistPk ties the row to the checklist this screen was
	 * opened for.
	 */
	public void addToCheckListItems() {
		ContentValues newListItems = new ContentValues();
		newListItems.put("text", editItems.getText()
				.toString());
		newListItems.put("checklistPk", checkListId);
		newListItems.put("complete", 0);
		newListItems.put("editable", 1);
		insert("ChecklistItem", null, newListItems);
		showCheckListItemsIndex();
	}

	/**
	 * New checklists get editable=1. Rows with any other value are drawn in the non-editable
	 * colour and get no context menu entries on the index screen.
	 */
	public void addToCheckList() {
		ContentValues newTopics = new ContentValues();
		newTopics.put("text", editItems.getText().toString());
		newTopics.put("editable", 1);
		insert("Checklist", null, newTopics);
		showCheckListIndex();
	}
}
