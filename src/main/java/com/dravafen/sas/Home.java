/*
 * Shows the app's home screen: a grid of nine chapter tiles and a horizontally scrolling row of
 * seven tool icons, each of which opens another activity through TrackPage. The chapter grid reads
 * menuImageId, menuTitle, chapterId and chapterTitleIntro at the same position, so the order of
 * those arrays must stay in step. In the full version, onCreate builds a LicenseChecker. getCount
 * then gates most navigation by reading an encrypted usage row from the local database, and asks
 * the checker for a fresh check when that row is missing or unreadable. Back presses go through a
 * Yes/No exit dialog instead of closing the activity directly.
 */
package com.dravafen.sas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;
import com.dravafen.sas.bookmark.BookmarkList;
import com.dravafen.sas.checklist.CheckListIndex;
import com.dravafen.sas.compass.CompassIndex;
import com.dravafen.sas.gallery.GalleryHome;
import com.dravafen.sas.morsecode.MorseCodeHome;
import com.dravafen.sas.quiz.QuizIndex;
import com.dravafen.sas.search.Search;
import com.dravafen.sas.utilities.AppRater;
import com.dravafen.sas.utilities.DatabaseHelper;
import com.dravafen.sas.utilities.Endec;
import com.dravafen.sas.utilities.SASLicenceCheckerCallback;

public class Home extends BaseActivity {
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private String android_id;
	
	Context mContext;
	
	protected SharedPreferences sasprefs;
	
	ImageButton ibtnAbout;
	ImageButton ibtnSearch;
	
	boolean wait = false;
	int position = 0;
	public boolean toMarketPlace = false;
	boolean isLicensed = true;

	/**
	 * Icons for the chapter grid; entry i here pairs with menuTitle[i], chapterId[i] and
	 * chapterTitleIntro[i].
	 */
	public int[] menuImageId = {R.drawable.home_essentials, 
		  					    R.drawable.home_camp,
		  						R.drawable.home_polar,
		  						R.drawable.home_seacoast,
		  						R.drawable.home_deserttropics,
		  						R.drawable.home_wildfood,
		  						R.drawable.home_hunting,
		  						R.drawable.home_firstaid,
		  						R.drawable.home_urbansurvival
		};
	
	
	public String[] menuTitle = {"Essentials", 
			  					 "Camp", 
			  					 "Polar",
			  					 "Sea Coast",
			  					 "Desert Tropics",
			  					 "Wild Food",
			  					 "Hunting",
			  					 "First Aid",
			  					 "Urban"
	};
	
	/**
	 * Chapter numbers sent to ChapterIndex for each grid position; grid order differs from chapter
	 * order, e.g. position 2 (Polar) opens chapter 4 and position 5 (Wild Food) opens chapter 3.
	 */
	public int[] chapterId = { 1, 2, 4, 6, 5, 3, 7, 8, 9};
	
	/**
	 * Icons for the tool row; entry i pairs with componentTitle[i] and with case i of the click
	 * switch in onCreate.
	 */
	public int[] componentImageId = {R.drawable.app_gallery, 
									R.drawable.app_quiz,
									R.drawable.app_bookmarks,
									R.drawable.app_resume,
									R.drawable.app_checklist,
									R.drawable.app_morsecode,
									R.drawable.app_compass
	};
	
	public String[] componentTitle = {"Gallery", 
				  		 "Quiz",
						  "Bookmarks",
						  "Last Read",
						  "CheckList",
						  "Morse Code",
						  "Compass"
	};
	
	public String[] chapterTitleIntro = {
		"Essential equipment and core survival skills, including building fires, finding water, navigating by the stars and signalling for rescue.",
		"Learn how to build a variety of shelters for different survival scenarios and organize an efficient base camp.",
		"From arctic wastelands to wild mountain regions, this section demonstrates extreme survival skills. Also contains a guide to identifying local fauna and building shelters.",
		"A guide to survival on the sea and in coastal regions, this section identifies dangerous sea life and edible marine plants.",
		"From desert badlands to lush tropics, learn skills for surviving these extreme climates. Also contains vital information on local fauna and shelter.",
		"A comprehensive field guide to nutrition and food foraging, with galleries of edible and poisonous plants, roots, fruit, nuts and mushrooms.",
		"Learn to hunt - how to set traps, make hunting weapons, clean and prepare the kill and then cook it, maximising use of animal parts.",
		"From basics to serious wounds, fractures, traumas and diseases, plus a guide to medicinal plants.",
		"Be prepared for natural disasters and man-made catastrophes. Learn to survive earthquakes, hurricanes, tornados, and chemical and nuclear warfare."
	};
	
	AlertDialog confirmExitAlert;
	AlertDialog.Builder confirmExitAlertBuilder;
	private LicenseChecker mChecker;
	private SASLicenceCheckerCallback mLicenseCheckerCallback;
	
	/**
	 * Shared by both buttons of the exit dialog: Yes passes the application context to OnStop,
	 * while No lets the dialog close with the app still running.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	switch (which){
		    	case DialogInterface.BUTTON_POSITIVE:
		    		
		    		OnStop(getApplicationContext());
		    		
		    		break;
		
		    	case DialogInterface.BUTTON_NEGATIVE:
		    		//No button clicked
		    		break;
	    	}
	    }
	};
	
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mContext = this;
        
        // Called before every read of CommonKeys.IsLite below, since the title, the licence setup
        // and getCount all branch on that flag.
        CommonKeys.IsLite(getApplicationContext());
		
       setBackgroundPattern();     
         AppRater.APP_TITLE = "SAS Survival Guide - Lite";
        //The full version uses the plain title
        if(!CommonKeys.IsLite)
        {
        	AppRater.APP_TITLE = "SAS Survival Guide";
        }
        AppRater.APP_PNAME = this.getPackageName();
        // Runs after APP_TITLE and APP_PNAME are set, so the rater sees this app's values.
        AppRater.app_launched(mContext);	
        
        // This file also holds the last-read chapter and paragraph that the Last Read tool reads
        // back.
        sasprefs = getSharedPreferences("sas.preferences",MODE_PRIVATE);  
        
        //Only the full version is licence checked
        if(!CommonKeys.IsLite)
        {
        	android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
        	mLicenseCheckerCallback = new SASLicenceCheckerCallback(mContext);
        	// mChecker stays null in the lite build, which is why getCount and onDestroy test it
        	// before use.
        	mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), android_id)), BASE64_PUBLIC_KEY);
        }
        // Shown on each launch for which getIsAppPurchased reports false; the home screen below is
        // still built while the dialog is up.
        if(!getIsAppPurchased())
        	showPurchaseAlert();
        
        GridView gvMenuIcons = (GridView) findViewById(R.id.gvMenuIcons);
        gvMenuIcons.setAdapter(new ImageAdapter(this, menuImageId, menuTitle));
      
        gvMenuIcons.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {
            	
        		// When getCount reports the app unlicensed, the tap is ignored and nothing opens.
        		if(getCount())
        		{
                	
					Intent intent = new Intent(mContext, ChapterIndex.class);
	                intent.putExtra("SelectedChapter", chapterId[position]);
	                intent.putExtra("selectedChapterName", menuTitle[position]);
	                intent.putExtra("SelectedChapterTitle", chapterTitleIntro[position]);
	                TrackPage(intent);
					
				
        		}
            }
        });
               
        final LinearLayout llComponentIconHolder = (LinearLayout) findViewById(R.id.llComponentIconHolder);
        final HorizontalScrollView hsvComponentIcons = (HorizontalScrollView) findViewById(R.id.hsvComponentIcons);
             
		// Display size in pixels, used both for the grid's vertical spacing and, after layout, to
		// decide whether the tool row fits on screen.
		WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		final Display d = w.getDefaultDisplay();
		final int height = d.getHeight();
		final int displaywidth = d.getWidth();
		
        // Each pass inflates one tool icon and appends it to the LinearLayout inside the
        // HorizontalScrollView.
        for (int i = 0; i < componentImageId.length; i++) {
        	
        	LayoutInflater li = getLayoutInflater();
			View iconView = li.inflate(R.layout.menugrid_item, null);
						
        	TextView tv = (TextView) iconView.findViewById(R.id.item_text);
			tv.setText(componentTitle[i]);
			tv.setTextSize(12);
			
			int toppad = 14;
			
			// Screens 480 px tall or shorter get tighter padding, a top margin of 2 and a fixed
			// grid spacing of 25; this grid setup is repeated with the same values on every pass.
			if(height <= 480)
			{
				toppad = 8;
				LinearLayout.LayoutParams setMargin = (LinearLayout.LayoutParams) gvMenuIcons.getLayoutParams();
				setMargin.setMargins(0, 2, 0, 0);
				gvMenuIcons.setLayoutParams(setMargin);
				gvMenuIcons.setVerticalSpacing(25);
			}
			else 
			{
				// Scales 80 px of spacing per 960 px of height, e.g. a height of 800 gives 800 *
				// 80 / 960 = 66.
				gvMenuIcons.setVerticalSpacing(getRatioOf(height, 80,960));
			}
			
			tv.setPadding(0, toppad, 0, 0);
			
			ImageView iv = (ImageView) iconView.findViewById(R.id.item_image);
			iv.setImageResource(componentImageId[i]);
			
			iconView.setPadding(20, toppad, 4, 0);
			
			// Lets the click handler below tell which tool was tapped from the view alone.
			iconView.setTag(i);
			
			iconView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
						
						if(getCount())
						{
							// The tag holds the index into componentTitle
							switch(Integer.parseInt(v.getTag().toString()))
							{						
								case 0:
								{
									showComponent(GalleryHome.class);
									break;								 
								}
								case 1:
								{
									showComponent(QuizIndex.class);
									break;
								}
								case 2:
								{
									
										Intent intent = new Intent(mContext, BookmarkList.class);
										intent.putExtra("source", "home");
										TrackPage(intent);
										break;
									
								}
								case 3:
								{
									// When nothing has been saved yet, this falls back to chapter
									// 1.
									String lastreadpara = sasprefs.getString("sas.preferences.lastreadchapterpara", "");
									int lastreadchapter = sasprefs.getInt("sas.preferences.lastreadchapter", 1);					
									startWebViewActivity(lastreadchapter,lastreadpara);	
									break;
								}
								case 4:
								{
									showComponent(CheckListIndex.class);
									break;
								}
								case 5:
								{
									showComponent(MorseCodeHome.class);
									break;								
								}							
								case 6:
								{
									showComponent(CompassIndex.class);
									break;
								}
									
							}							
						
						}
				}
			});
			llComponentIconHolder.addView(iconView);
			   			 			
		}
        
        final FrameLayout.LayoutParams scParams = (FrameLayout.LayoutParams) hsvComponentIcons.getLayoutParams();
        
        // Waits until the row has been measured, because widths are not known before the first
        // layout pass.
        llComponentIconHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        	
        	   @Override
        	   public void onGlobalLayout() {
        		   
        		   // A row narrower than the screen is centered; a wider one is left-aligned so
        		   // scrolling starts at the first icon.
        		   if(hsvComponentIcons.getWidth() < displaywidth)
        		   {
        			   scParams.gravity = Gravity.CENTER; 
        		   }
        		   else
        		   {
        			   scParams.gravity = Gravity.LEFT;
        		   }
        		 
        		   hsvComponentIcons.setLayoutParams(scParams);
        		   // Removed after its first run so the layout requested by setLayoutParams does
        		   // not trigger this listener again.
        		   llComponentIconHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        	   
        	   }
        	});

		// About is the only home-screen action that is not gated by getCount.
		ibtnAbout = (ImageButton) findViewById(R.id.ibInfo);
		ibtnAbout.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				Intent appinfoIntent = new Intent(mContext,AppInfo.class);	
				TrackPage(appinfoIntent);
			
			}
		});
		
		ibtnSearch = (ImageButton)findViewById(R.id.ibSearch);
		ibtnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(getCount())
				{
					
					Intent intent = new Intent(mContext, Search.class);
				
					TrackPage(intent);
				
				}
			}
		});
		          				
    }
    
    /**
     * Scales val by the smaller of the two reference values divided by the larger, so their
     * argument order does not matter and the factor is at most 1 for positive inputs; e.g.
     * getRatioOf(800, 80, 960) gives 66.
     */
    public static int getRatioOf(int val, int knownVal, int ratioCalculatedFor){
		
		float scaleFactor = (float)Math.min(knownVal, ratioCalculatedFor)/Math.max(knownVal, ratioCalculatedFor);
    	
		return (int)(val * scaleFactor);
    }
        
    /**
     * Returns false only in the full version, when the first Usage row decrypts to a count above
     * 10 and a status equal to SASLicenceCheckerCallback.LNV. In every other case it returns true,
     * and when the row is missing or unreadable it starts a licence check whose outcome does not
     * change this call's result.
     */
    public boolean getCount()
	{
		boolean islicensed = true;
			
		if(!CommonKeys.IsLite)
		{
			SQLiteDatabase myDb = null;
		
			DatabaseHelper myDbHelper;
											
			myDbHelper = new DatabaseHelper(mContext);
			myDbHelper.initializeDataBase();
			
			try 
			{		
				
				// Endec must be set up before the decrypt calls below.
				Endec.setUp(Endec.salt);
				
				myDb = myDbHelper.getWritableDatabase();
				// Only the first row of Usage is examined.
				Cursor c = myDb.query("Usage", null, null, null, null, null, null);
										
				if (c.moveToFirst())
				{				
					
					c.getInt(c.getColumnIndexOrThrow("_Id"));
					
					// Count and Status are stored encrypted and are only meaningful after
					// Endec.decrypt.
					String count = c.getString(c
							.getColumnIndexOrThrow("Count"));
					
					String currentStatus = c.getString(c
							.getColumnIndexOrThrow("Status"));
					
					count = Endec.decrypt(count);
					currentStatus= Endec.decrypt(currentStatus);
						
					try{
						
						int totalCount = Integer.parseInt(count);
						
						// Example: a decrypted count of 12 with status LNV sets the result to
						// false; a count of 12 with any other status, or any count of 10 or less,
						// leaves it true.
						if (totalCount > 10)
						{
							
							if (totalCount > 10 && currentStatus.equals(SASLicenceCheckerCallback.LNV))
								{
									islicensed = false;
								}
						}
					}
					catch(Exception e)
					{
						//The count is not an integer, so check the licence
						if (mChecker != null)
							mChecker.checkAccess(mLicenseCheckerCallback);
					}					
				}
				else
				{
					//Empty table, make a licence check
					if (mChecker != null)
						mChecker.checkAccess(mLicenseCheckerCallback);
				}
				
				c.close();
				c = null;
			} 
			catch (Exception ex) 
			{
				// Any database or decryption failure also triggers a licence check, and the method
				// still returns true.
				if (mChecker != null)
					mChecker.checkAccess(mLicenseCheckerCallback);
				ex.printStackTrace();
			}
			finally
			{
				myDb.close();
				myDb = null;
				myDbHelper = null;
			}
		}
		
		return islicensed;
		
		
	}
    
    /**
     * Activate runs a licence check and shows the resulting status as a long toast; Purchase
     * starts the intent built by GetfullVersion.getFullVersionIntent.
     */
    public void showPurchaseAlert()
	{
		
		showAlert("App is not activated. Please activate/purchase to use. Activation requires network.","Activate", "Purchase",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
							{
								
								mChecker.checkAccess(new SASLicenceCheckerCallback(mContext, new SASLicenceCheckerCallback.OnLicenceCheckListener() {
									
									@Override
									public void licenceStatus(String LicenceStatus) {
										
										Toast.makeText(mContext, LicenceStatus,Toast.LENGTH_LONG).show();
										
									}
								}));
								
								break;
							}
							case DialogInterface.BUTTON_NEGATIVE:
							{
								startActivity(GetfullVersion.getFullVersionIntent(Home.this));
								break;
							}
							
						}
					}
					
			});
		
	}
	
	/**
	 * Opens ReadChapter at a chapter and a stored position index; FromSearch is false because the
	 * request comes from the home screen.
	 */
	public void startWebViewActivity(int selectedchapter, String positionIndex)
	{		
		
		Intent intent = new Intent(this, ReadChapter.class);
		intent.putExtra("SelectedChapter", selectedchapter);
		intent.putExtra("SelectedPositionIndex", positionIndex);
		intent.putExtra("FromSearch", false);
		
		TrackPage(intent);		
		
	}	
	
	/**
	 * Must run after setContentView, as it looks up llMain; the pattern bitmap is tiled in both
	 * directions to fill that layout.
	 */
	private void setBackgroundPattern(){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pattern);
	    
	    BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
       
       bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
       
       LinearLayout layout = (LinearLayout)findViewById(R.id.llMain);
        
       layout.setBackgroundDrawable(bitmapDrawable);
       
	}
	
	/**
	 * Used for tools whose intent needs no extras.
	 */
	private void showComponent(Class<?> c)
	{
		Intent intent = new Intent(mContext, c);
		TrackPage(intent);
	}
	
	 /**
	  * Back does not finish the activity here; it only opens the exit confirmation.
	  */
	 @Override
	  public void onBackPressed() {
		
		 showConfirmExitAlertDialog();
	}
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// mChecker exists only in the full version.
    	if (mChecker != null)
			mChecker.onDestroy();
    }
    
 

	
	public void showConfirmExitAlertDialog()
	{
		// A new builder and dialog are created on each back press.
		toMarketPlace = false;
		confirmExitAlertBuilder = new AlertDialog.Builder(mContext);
		confirmExitAlertBuilder
		           .setMessage("Are you sure you want to exit app?")
		           .setPositiveButton("Yes", dialogClickListener)
		           .setNegativeButton("No", dialogClickListener)
		           .show();
		
		
	}
    
    
    /**
     * Feeds the chapter grid from two parallel arrays; title needs at least as many entries as
     * imageId, since the item count comes from imageId alone.
     */
    public class ImageAdapter extends BaseAdapter 
	{
		Context MyContext;		
		
		int[] imageId;
		String[] title;

		public ImageAdapter(Context _MyContext) 
		{
			MyContext = _MyContext;
		}
		
		public ImageAdapter(Context _MyContext, int[] imageid, String[] title)
		{
			MyContext = _MyContext;
			this.imageId =  imageid;	
			this.title = title;
		}
		
		public int getCount() 
		{
			return this.imageId.length;
		}
		
		/**
		 * Grid clicks use the position directly, so no item object or id is supplied.
		 */
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			
	        View MyView = convertView;

				// Reuses a recycled view when the grid passes one in and inflates menugrid_item
				// only otherwise; text and image are reset either way, so reused views never show
				// stale tiles.
				if(convertView==null)
				{    
					
					LayoutInflater li = getLayoutInflater();
					MyView = li.inflate(R.layout.menugrid_item, null);
				}
				TextView tv = (TextView) MyView.findViewById(R.id.item_text);
				tv.setText(title[position]);
				ImageView iv = (ImageView) MyView.findViewById(R.id.item_image);
				iv.setImageResource(imageId[position]);
			
         
			return MyView;
		}							
			
	}

	
    @Override
	protected void onPause() 
    {
		super.onPause();
	}
	
	
	/**
	 * Returning false stops the search key from starting a search; search is reached through
	 * ibtnSearch instead.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		return super.onKeyUp(keyCode, event);
	}
	
	
}
