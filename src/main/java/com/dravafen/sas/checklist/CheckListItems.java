/*
 * Shows the items of one checklist, chosen by the pk passed in "selectedChkListId", and lets the
 * user tick them off, add, rename or delete them. populateCheckListItems queries the item rows
 * whose checklistPk matches, fills the checklist field and binds a new adapter. Each row's check
 * image toggles the complete flag both in the database and in the object it holds. Add and Edit
 * hand off to CheckListAddItems with the checklist id and title and finish this screen, and that
 * screen restarts this one with the same two extras so the list is reloaded.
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
import android.util.Log;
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

public class CheckListItems extends BaseActivity {

	String selectedItem;
	TextView txtTopic;
	ListView lvitems;
	ImageView addButton;
	CheckListItemsAdapter adapter;
	ArrayList<CheckList> checklist = new ArrayList<CheckList>();
	/**
	 * checkListId defaults to -1 when no extra is sent. It is the filter for every query and the
	 * parent id given to new items.
	 */
	int Id, checkListId = -1;
	public static final int CONTEXTMENU_EDIT = Menu.FIRST;
	public static final int CONTEXTMENU_DELETE = Menu.FIRST + 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentlistitems);
		setBackgroundPattern();
		addButton = (ImageView) findViewById(R.id.addItems);
		lvitems = (ListView) findViewById(R.id.lvitems);
		lvitems.setDividerHeight(0);
		
		
		Intent i = getIntent();

		// These two extras come from CheckListIndex or, on return, from CheckListAddItems. The
		// title is only displayed and passed along.
		this.checkListId = i.getIntExtra("selectedChkListId", -1);
		this.selectedItem = i.getStringExtra("SelectedListItem");

		TextView txtSelectedTopic = (TextView) findViewById(R.id.txtCheckTopic);
		txtSelectedTopic.setText(this.selectedItem);
		registerForContextMenu(findViewById(R.id.lvitems));
		populateCheckListItems(checkListId);
		
		if(CommonKeys.IsLite)
		{
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_contentlistitemsad);
		}

		addButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(CheckListItems.this,
						CheckListAddItems.class);
				// Both the id and the title go forward so CheckListAddItems can attach the new row
				// and then reopen this screen for the same checklist.
				intent.putExtra("checklistid", checkListId);
				intent.putExtra("type", CheckListAddItems.INSERT_CHECK_LIST_ITEM);
				intent.putExtra("SelectedListItem", selectedItem);
				startActivity(intent);
				finish();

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
	 * Deletes by the item's own pk, not by its position. The caller then reloads the list so
	 * positions match the rows again.
	 */
	private void deleteCheckListItem(int position) {
		CheckList chk = checklist.get(position);
		executeDBManagement("DELETE from ChecklistItem WHERE pk="
				+ chk.chkListItemId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		CheckList contextmenuitem = checklist.get(info.position);
		// Items whose editable is not 1 get no Edit or Delete entries, only a toast.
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
		CheckList contextmenuitem = checklist.get(info.position);
		switch (itemid) {
		case CONTEXTMENU_EDIT:
			Intent intent = new Intent(this, CheckListAddItems.class);
			// The parent id and the item pk travel together: CheckListAddItems updates by the item
			// pk and returns to the checklist given by chkListId.
			intent.putExtra("checklistid", contextmenuitem.chkListId);
			intent.putExtra("checklistitemid", contextmenuitem.chkListItemId);
			intent.putExtra("SelectedListItem", selectedItem);
			Log.v("CHECK LIST ITEM ID: ",
					new StringBuilder(String
							.valueOf(contextmenuitem.chkListItemId)).toString());
			intent.putExtra("checklisttext", contextmenuitem.itemName);
			intent.putExtra("type", CheckListAddItems.EDIT_CHECK_LIST_ITEM);
			startActivity(intent);
			finish();
			break;
		case CONTEXTMENU_DELETE:
			deleteCheckListItem(info.position);
			// The list is reloaded with the same checkListId so positions stay in step with the
			// remaining rows.
			populateCheckListItems(checkListId);
			break;
		}
		return super.onContextItemSelected(item);
	}

	public void populateCheckListItems(int _checklistId) {
		// _checklistId is an int, so joining it into the SQL cannot break the statement's quoting.
		String sql = "Select * from CheckListItem WHERE checklistPk="
				+ _checklistId;
		Cursor c = executeQuery(sql);
		// Empties the list the current adapter also holds before the rows are added again.
		checklist.clear();

		if (c.moveToFirst()) {
			do {
				int id = c.getInt(c.getColumnIndex("pk"));
				String checkListName = c.getString(c.getColumnIndex("text"));
				int editable = c.getInt(c.getColumnIndex("editable"));
				int checkListID = c.getInt(c.getColumnIndex("checklistPk"));
				int completed = c.getInt(c.getColumnIndex("complete"));
				// Constructor order is pk, text, checklistPk, complete, editable, which differs
				// from the order the fields are declared in.
				checklist.add(new CheckList(id, checkListName, checkListID,
						completed, editable));
			} while (c.moveToNext());
		}
		bindCheckList();

	}

	@Override
	public void onBackPressed() {
		// destroyAd runs before the normal back handling takes the user to the previous screen.
		this.destroyAd();
		super.onBackPressed();
	}

	public void bindCheckList() {
		adapter = new CheckListItemsAdapter(mContext, R.layout.checklistitems,
				checklist);
		lvitems.setAdapter(adapter);
	}

	/**
	 * Holds one item row. completed mirrors the complete column and is flipped in place by
	 * updateState, so the row matches the database without a reload.
	 */
	class CheckList {
		public int chkListItemId, chkListId, completed, editable;
		public String itemName;

		public CheckList(int id, String chkname, int checklistid,
				int chkcompleted, int iseditable) {

			this.chkListItemId = id;
			this.chkListId = checklistid;
			this.itemName = chkname;
			this.completed = chkcompleted;
			this.editable = iseditable;
		}

		public CheckList() {

		}

	}

	class CheckListItemsAdapter extends ArrayAdapter<CheckList> {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resourceid;

		public CheckListItemsAdapter(Context context, int viewResourceId,
				List<CheckList> objects) {
			super(context, viewResourceId, objects);
			resourceid = viewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call and convertView is not used. The image is
			// therefore set only for completed items, and incomplete rows keep whatever image the
			// layout gives imageView1.
			View view = inflater.inflate(resourceid, null);
			synchronized (view) {
				final CheckList item = getItem(position);
				ImageView ivCheckBox = (ImageView) view
						.findViewById(R.id.imageView1);
				// item is final, so each listener keeps the object for its own position and
				// toggles that same object.
				ivCheckBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						updateState(item, v);
					}
				});
				TextView txtItem = (TextView) view.findViewById(R.id.chklistitem);
				txtItem.setText(item.itemName);

				Resources res = getResources();
				int clr;
				if (item.editable == 1) {
					clr = res.getColor(R.color.cheklistEditableColor);
				} else {
					clr = res.getColor(R.color.cheklistNonEditableColor);
				}
				txtItem.setTextColor(clr);

				if (item.completed == 1) {
					ivCheckBox.setImageResource(R.drawable.marked);
				}
			}

			return view;
		}

		/**
		 * Builds the SQL from the current flag before changing it. completed 0 writes complete=1
		 * and switches the icon to marked; completed 1 writes 0 and switches it to unmarked. v is
		 * the clicked image, and findViewById on a view also matches the view's own id, so
		 * ivCheckBox is that image.
		 */
		private void updateState(CheckList item, View v) {
			String sql = "Update ChecklistItem Set complete="
					+ ((item.completed == 0) ? 1 : 0) + " WHERE pk="
					+ item.chkListItemId;

			// If the write throws, the exception is swallowed, and neither the icon nor the flag
			// changes because both updates come after the call.
			try {
				executeDBManagement(sql);
				ImageView ivCheckBox = (ImageView) v
						.findViewById(R.id.imageView1);
				if (item.completed == 1) {
					ivCheckBox.setImageResource(R.drawable.unmarked);
					item.completed=0;
				} else {
					ivCheckBox.setImageResource(R.drawable.marked);
					item.completed=1;
				}

			} catch (Exception e) {
			}
		}

	}
}
