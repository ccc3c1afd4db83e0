/*
 * Lists every row of the Checklist table and routes the user to add, rename, delete or open one.
 * populateCheckList reads all rows into the checklist field and binds a fresh adapter. The order
 * of that field is what click and context menu positions index into, so it must be refilled
 * whenever rows change. Tapping a row opens CheckListItems for that row's pk and text. The add
 * button and the Edit entry hand off to CheckListAddItems with an INSERT or EDIT type and finish
 * this screen; that screen starts a new index after saving, cancelling or going back.
 */
package com.dravafen.sas.checklist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.util.ArrayList;
import java.util.List;

public class CheckListIndex extends BaseActivity {

	ListView lvItems;
	ImageView addItemstolist;
	ArrayList<CheckList> checklist = new ArrayList<CheckList>();
	CheckListIndexAdapter adapter;
	/**
	 * Menu.FIRST is 1, so Edit has id 1 and Delete has id 2. onContextItemSelected switches on
	 * these ids.
	 */
	public static final int CONTEXTMENU_EDIT = Menu.FIRST;
	public static final int CONTEXTMENU_DELETE = Menu.FIRST + 1;

	int type;

	@Override
	public void onBackPressed() {
		this.destroyAd();
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkindex);
		addItemstolist = (ImageView) findViewById(R.id.addTopics);
		lvItems = (ListView) findViewById(R.id.lvItems);
		lvItems.setDividerHeight(0);
		setBackgroundPattern();
		// A long press on a row now calls onCreateContextMenu with that row's adapter position.
		registerForContextMenu(findViewById(R.id.lvItems));
		populateCheckList();
		
		if(CommonKeys.IsLite)
		{
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_checkindexad);
		}

		// This screen finishes here, and the index that CheckListAddItems later starts runs
		// onCreate again, so rows are reloaded from the table.
		addItemstolist.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(CheckListIndex.this,
						CheckListAddItems.class);
				intent.putExtra("type", CheckListAddItems.INSERT_CHECK_LIST);
				startActivity(intent);
				finish();

			}
		});
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// This path does not finish the index, so it stays on the back stack while the
				// items screen is open.
				callCheckListItems(position);
			}

		});
	}

	private void setBackgroundPattern() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}

	/**
	 * Only the Checklist row is removed. The caller reloads the list afterwards so positions match
	 * the table again.
	 */
	private void deleteCheckList(int position) {
		CheckList chk = checklist.get(position);
		this.executeDBManagement("DELETE from Checklist WHERE pk=" + chk.id);

	}

	/**
	 * position indexes the checklist field, which has the same order as the rows on screen because
	 * the adapter is built over that list.
	 */
	public void callCheckListItems(int position) {
		CheckList chk = checklist.get(position);
		Intent myintent = new Intent(CheckListIndex.this, CheckListItems.class);
		myintent.putExtra("selectedChkListId", chk.id);
		myintent.putExtra("SelectedListItem", chk.text);
		startActivity(myintent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		CheckList contextmenuitem = checklist.get(info.position);

		// Rows whose editable is not 1 get no menu entries, only a toast, so they cannot be edited
		// or deleted from here.
		if (contextmenuitem.editable == 1) {
			menu.setHeaderTitle("Choose an Option");
			menu.add(0, CONTEXTMENU_EDIT, 0, "Edit");
			menu.add(0, CONTEXTMENU_DELETE, 1, "Delete");
		} else {
			Toast.makeText(mContext, "Default items cannot be deleted",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int itemid = item.getItemId();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// info.position is the row that was long-pressed when the menu opened, looked up in the
		// same list that onCreateContextMenu used.
		CheckList contextmenuitem = checklist.get(info.position);
		switch (itemid) {
		case CONTEXTMENU_EDIT:
			Intent intent = new Intent(this, CheckListAddItems.class);
			intent.putExtra("checklistid", contextmenuitem.id);
			intent.putExtra("checklisttext", contextmenuitem.text);
			intent.putExtra("type", CheckListAddItems.EDIT_CHECK_LIST);
			startActivity(intent);
			finish();
			break;
		case CONTEXTMENU_DELETE:
			deleteCheckList(info.position);
			populateCheckList();
			break;
		}
		return super.onContextItemSelected(item);
	}

	public void populateCheckList() {
		Cursor c = getAllEntries("Checklist", null);
		// removeAll on the list itself empties it. The adapter still bound to the view holds this
		// same list, so it empties too before the new adapter replaces it.
		checklist.removeAll(checklist);
		// moveToFirst returns false for an empty table, so the loop is skipped and an empty list
		// is bound.
		if (c.moveToFirst()) {
			do {
				int Id = c.getInt(c.getColumnIndex("pk"));
				String codeText = c.getString(c.getColumnIndex("text"));
				int editable = c.getInt(c.getColumnIndex("editable"));
				checklist.add(new CheckList(Id, codeText, editable));
			} while (c.moveToNext());
		}
		c.close();
		bindCheckList();
	}

	public void bindCheckList() {
		lvItems.setAdapter(new CheckListIndexAdapter(mContext,
				R.layout.checklistindex, checklist));

	}

	/**
	 * Holds one Checklist row: the pk in id, the title in text, and the editable flag that sets
	 * the row colour and whether the context menu has entries.
	 */
	static class CheckList {
		public int id;
		public String text;
		public int editable;
		int checkListId;

		public CheckList(int id, String codetext, int iseditable) {
			this.id = id;
			this.text = codetext;
			this.editable = iseditable;
		}

		public CheckList() {

		}

	}

	class CheckListIndexAdapter extends ArrayAdapter<CheckList> {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resourceid;

		public CheckListIndexAdapter(Context context, int viewResourceId,
				List<CheckList> objects) {
			super(context, viewResourceId, objects);
			resourceid = viewResourceId;
		}

		/**
		 * Reuses a recycled view when one is given and inflates a row otherwise. editable == 1
		 * selects cheklistEditableColor, and any other value selects cheklistNonEditableColor.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckList item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceid, null);
			}
			// recycled rows are rebound to the current item as well
			TextView txtItem = (TextView) convertView
					.findViewById(R.id.txtItem);
			txtItem.setText(item.text);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.editItems);

			Resources res = getResources();
			int clr;
			if (item.editable == 1) {
				clr = res.getColor(R.color.cheklistEditableColor);
			} else {
				clr = res.getColor(R.color.cheklistNonEditableColor);
			}
			txtItem.setTextColor(clr);
			return convertView;
		}
	}
}
