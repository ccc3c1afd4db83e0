/*
 * Lists saved Morse presets read from the MorseCodePresets table, and lets the user open any of
 * them in the composer or delete user-added ones. populateMorseCodeList rebuilds the shared
 * morseCodeItemList from a cursor and binds a new adapter. It runs on create, on every resume and
 * after each delete, so a preset saved in the composer shows up on return. Click and context-menu
 * handlers index that same list by row position, so it must stay in the adapter's order.
 */
package com.dravafen.sas.morsecode;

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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;

import java.util.ArrayList;
import java.util.List;

public class MorseCodeList extends BaseActivity {

	ListView lvMorseCodePresets;
	/**
	 * Backs the adapter directly and is cleared and refilled in place rather than reassigned, so
	 * handlers read the current rows.
	 */
	ArrayList<MorseCodeItem> morseCodeItemList = new ArrayList<MorseCodeItem>();
	MorseCodePresetsAdapter adapter;
	ImageButton ibtnReference;

	public static final int CONTEXTMENU_EDIT = Menu.FIRST;
	public static final int CONTEXTMENU_DELETE = Menu.FIRST + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morsecodelist);

		setBackgroundPattern();

		lvMorseCodePresets = (ListView) findViewById(R.id.lvMorseCodePresets);
		lvMorseCodePresets.setDividerHeight(0);
		ibtnReference = (ImageButton) findViewById(R.id.ibtnMorseCodeReference);
		// Long-pressing a row builds the menu in onCreateContextMenu below.
		registerForContextMenu(lvMorseCodePresets);

		populateMorseCodeList();

		lvMorseCodePresets.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping any row, editable or not, opens the composer with the preset text in the
				// MessageToEdit extra, which MorseCodeMessage loads and translates.
				MorseCodeItem contextmenuitem = morseCodeItemList.get(position);

				Intent intent = new Intent(mContext, MorseCodeMessage.class);
				intent.putExtra("MessageToEdit", contextmenuitem.getCodeText());
				startActivity(intent);

			}

		});

		ibtnReference.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MorseCodeReference.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		MorseCodeItem contextmenuitem = morseCodeItemList.get(info.position);

		// Only rows whose editable column was nonzero get a Delete entry; for default rows a toast
		// explains, and the menu has no items.
		if (contextmenuitem.isEditable == 1) {
			menu.add(0, CONTEXTMENU_DELETE, 1, "Delete");

		} else {
			Toast.makeText(mContext, "Default items cannot be deleted",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int itemid = item.getItemId();
		String where;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		MorseCodeItem contextmenuitem = morseCodeItemList.get(info.position);

		switch (itemid) {

		case CONTEXTMENU_DELETE:
			where = "pk = " + contextmenuitem.getId();
			delete("MorseCodePresets", where);
			populateMorseCodeList();
			break;

		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Reloads before super so a preset saved in the composer is listed when the user comes
		// back; on first start this repeats the load done in onCreate.
		populateMorseCodeList();
		super.onResume();
	}

	public void populateMorseCodeList() {

		Cursor c = getAllEntries("MorseCodePresets", null);

		morseCodeItemList.clear();

		// moveToFirst is false for an empty table, leaving the list empty and the view bound to no
		// rows.
		if (c.moveToFirst()) {
			do {
				int Id = c.getInt(c.getColumnIndex("pk"));
				String codeText = c.getString(c
						.getColumnIndex("text"));
				int editable = c.getInt(c.getColumnIndex("editable"));
				// Normalises the flag to 0 or 1 (for example, a stored 2 becomes 1), so the checks
				// against 1 elsewhere hold.
				int iseditable = (editable == 0) ? 0 : 1;
				morseCodeItemList.add(new MorseCodeItem(Id, codeText, iseditable));
			} while (c.moveToNext());
		}
		// The cursor is closed after copying, as the items hold plain values and nothing reads the
		// cursor later.
		c.close();
		bindMorseCodeList();
	}

	public void bindMorseCodeList() {
		// A fresh adapter is made on every reload rather than notifying the old one; it shares
		// morseCodeItemList.
		adapter = new MorseCodePresetsAdapter(mContext,
				R.layout.morsecodelistitem, morseCodeItemList);
		lvMorseCodePresets.setAdapter(adapter);
	}

	private void setBackgroundPattern() {
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

		LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);

	}

	/**
	 * Plain holder for one preset row: key, text, and the normalised 0 or 1 editable flag.
	 */
	class MorseCodeItem {
		int Id;
		String CodeText;
		int isEditable;

		public MorseCodeItem() {

		}

		public MorseCodeItem(int id, String codetext, int iseditable) {
			setId(id);
			setCodeText(codetext);
			isEditable = iseditable;
		}

		public void setId(int id) {
			Id = id;
		}

		public int getId() {
			return Id;
		}

		public void setCodeText(String codetext) {
			CodeText = codetext;
		}

		public String getCodeText() {
			return CodeText;
		}

		public void setEditable(int iseditable) {
			this.isEditable = iseditable;
		}

		public int getEditable() {
			return isEditable;
		}

	}

	class MorseCodePresetsAdapter extends ArrayAdapter<MorseCodeItem> {

		int resourceId;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MorseCodePresetsAdapter(Context context,
				int viewResourceId, List<MorseCodeItem> objects) {
			super(context, viewResourceId, objects);
			resourceId = viewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// Recycled rows are reused and only inflated when the list offers none.
			if (convertView == null) {
				view = inflater.inflate(resourceId, null);
			}
			synchronized (view) {
				MorseCodeItem item = getItem(position);
				TextView txtItem = (TextView) view
						.findViewById(R.id.txtItem);
				txtItem.setText(item.getCodeText());

				Resources res = getResources();
				int clr;
				// Colour marks whether the row can be deleted: editable rows use one colour,
				// defaults the other.
				if (item.isEditable == 1) {
					clr = res.getColor(R.color.cheklistEditableColor);
				} else {
					clr = res.getColor(R.color.cheklistNonEditableColor);
				}
				txtItem.setTextColor(clr);

			}
			return view;
		}

	}

}
