/*
 * Lists photo-gallery chapters and their categories from a Chapters–Category join. Each distinct
 * chapter title gets one header row, followed by a row for each of its categories. The lite build
 * limits the query to chapter 1. galleryList is filled once by getPhotoGalleryList and shared by
 * the adapter and the click listener, so a tapped position indexes the same item the row shows.
 * Tapping a category row opens DetailedGallery, while header rows do nothing.
 */
package com.dravafen.sas.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryIndex extends BaseActivity{
	
	ListView lvGalleryItems;
	/**
	 * Flat list mixing "chapter" header rows and "category" rows, in display order.
	 */
	ArrayList<GalleryList> galleryList=new ArrayList<GalleryList>();	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogallery);
		setBackgroundPattern();
		lvGalleryItems = (ListView)findViewById(R.id.lvGalleryItems);
		lvGalleryItems.setFastScrollEnabled(true);
		lvGalleryItems.setDividerHeight(0);
		lvGalleryItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> av, View arg1, int pos, long arg3) {
				GalleryList selectedItem = galleryList.get(pos);
				// Header rows carry type "chapter" and are skipped.
				if (selectedItem.type.equals("category")) {				
					startDetailedView(galleryList.get(pos));
				}
			}
		});
		getPhotoGalleryList();
	}
	
	private void setBackgroundPattern(){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		Shader.TileMode tmx=Shader.TileMode.REPEAT;
		// REPEAT on both axes tiles the pattern across the layout.
		bitmapDrawable.setTileModeXY(tmx, tmx);
		LinearLayout layout=(LinearLayout)findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}
	
	private void startDetailedView(GalleryList galleryItem) {
		Intent intDV = new Intent(this, DetailedGallery.class);
		intDV.putExtra("categoryId", galleryItem.categoryId);
		// Rows built by getPhotoGalleryList always carry imageId -1, so the detail view gets -1
		// here.
		intDV.putExtra("imageId", galleryItem.imageId);
		intDV.putExtra("SelectedImageDir", "imagegallery");
		startActivity(intDV);
	}
	
	class GalleryAdapter extends ArrayAdapter<GalleryList>{
		LayoutInflater inflater;
		int resourceid;
		public GalleryAdapter (Context context,int viewResourceId,List<GalleryList> objects){
			super(context,viewResourceId,objects);
			inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			resourceid=viewResourceId;
		}
		
		public View getView(int position,View convertView,ViewGroup parent){
			View view=convertView;
			// A recycled row is reused, and a new one is inflated only when none is given.
			if(convertView==null)
				view=inflater.inflate(resourceid, null);
			synchronized (view) {
				TextView text = (TextView)view.findViewById(R.id.txtTitle);
				ImageView iv = (ImageView)view.findViewById(R.id.imgBg);
				
				GalleryList item=getItem(position);
				// Category rows show a tab-indented name in normal type on the black cell. Headers
				// show the upper-cased chapter title in bold on the plain cell.
				if (item.type == "category") {
					text.setText("\t"+item.categoryName);
					text.setTypeface(null, Typeface.NORMAL);
					iv.setImageResource(R.drawable.bg_cell_black);
				} else {
					text.setText(item.chapterTitle.toUpperCase());
					text.setClickable(false);
					text.setTypeface(null, Typeface.BOLD);
					iv.setImageResource(R.drawable.cellbg);
				}
				return view;
			}
		}
	}
	
	class GalleryList {
		public int chapterId;
		public String chapterTitle;
		public int categoryId;
		public String categoryName;
		public int imageId;
		/**
		 * Default for the no-argument constructor.
		 */
		public String type = "category";
		public GalleryList(){		
		}
		public GalleryList(int _chapterid, String _chapterTitle, int _categoryId, String _categoryName, String _type){
			this.chapterId = _chapterid;
			this.chapterTitle = _chapterTitle;
			this.categoryId = _categoryId;
			this.categoryName = _categoryName;
			this.type = _type;
			this.imageId = -1;
		}
	}
	
	public void getPhotoGalleryList(){
		// One result row per category, each repeating its chapter's id and title.
		String sql = "SELECT Chapters.ChapterID, Chapters.Title, Category.CategoryID, Category.Name from Chapters JOIN Category ON Chapters.ChapterID = Category.ChapterID";
		if (CommonKeys.IsLite){
			sql = "SELECT Chapters.ChapterID, Chapters.Title, Category.CategoryID, Category.Name from Chapters JOIN Category ON Chapters.ChapterID = Category.ChapterID WHERE Chapters.ChapterID = 1";
		}
		
		Cursor cursor = executeQuery(sql);
		int cIndex = 0;
		// The row count bounds the number of distinct titles. Slots fill from index 0 with no
		// gaps, which lets checkDuplicate stop at the first null.
		String[] chaptersList = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				int chapterid = cursor.getInt(cursor.getColumnIndex("ChapterID"));
				String chapterTitle = cursor.getString(cursor.getColumnIndex("Title"));
				int categoryId = cursor.getInt(cursor.getColumnIndex("CategoryID"));
				String categoryName = cursor.getString(cursor.getColumnIndex("Name"));
				// A title's first appearance, compared case-insensitively, adds a header before
				// its category row. For example, rows (1,Intro,A), (1,Intro,B), (2,Body,C) yield:
				// Intro header, A, B, Body header, C.
				if (!checkDuplicate(chaptersList, cursor.getString(cursor.getColumnIndex("Title")))){
					chaptersList[cIndex] = cursor.getString(cursor.getColumnIndex("Title"));
					cIndex++;					
					galleryList.add(new GalleryList(chapterid, chapterTitle, categoryId, categoryName, "chapter"));
				}
				galleryList.add(new GalleryList(chapterid, chapterTitle, categoryId, categoryName, "category"));				
			} while (cursor.moveToNext());
			
		}
		cursor.close();		
		
		// The adapter is attached only after the whole list is built.
		lvGalleryItems.setAdapter(new GalleryAdapter(mContext,R.layout.gallerylistitem,galleryList));
	}
	
	
	/**
	 * Scans until a case-insensitive match or the first empty slot. An empty array or a new title
	 * returns false.
	 */
	private boolean checkDuplicate(String[] list, String value){
		boolean found = false;
		for (int i = 0; i < list.length; i++) {
			if (value.equalsIgnoreCase(list[i])){
				found = true;
				break;
			}
			else if (list[i] == null){
				break;
			}
		}
		return found;
	}
}
