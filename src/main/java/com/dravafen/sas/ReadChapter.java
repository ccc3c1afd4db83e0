/*
 * Shows one chapter of bundled HTML content in a WebView, chosen by a chapter number from the
 * launching intent. onCreate fills four lookup tables that map chapter numbers to asset pages,
 * directories and image folders, then loads the page and wires toolbar buttons that call
 * JavaScript functions defined in that page. The page answers back in two ways: alert() messages
 * starting "Bookmark:" or "Lastread:", caught by SampleChromeClient, and custom sasapp: links,
 * caught by ReadChapterWebViewClient, which open the video player, a gallery or another chapter. A
 * tap on the page slides the settings bar out of or into view. The progress dialog shown during
 * onCreate stays up until the page reports it has finished loading.
 */
package com.dravafen.sas;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravafen.sas.bookmark.BookmarkTabView;
import com.dravafen.sas.gallery.DetailedGallery;
import com.dravafen.sas.gallery.GalleryHome;
import com.dravafen.sas.gallery.VideoBaseActivity;
import com.dravafen.sas.gallery.VideoObject;
import com.dravafen.sas.gallery.VideoPlayer;
import com.dravafen.sas.utilities.Endec;
import com.dravafen.sas.utilities.ImageThreadLoader;
import com.dravafen.sas.utilities.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Timer;

/**
 * Registers itself as the web view's touch listener, so a short tap anywhere on the page can
 * toggle the settings bar.
 */
public class ReadChapter extends BaseActivity implements View.OnTouchListener {
	WebView wvReadChapter;
	
	FrameLayout flSettings;
	ImageButton btnBookmark;
	ImageButton btnUp;
	ImageButton btnDown;
    ImageButton btnIncreaseFontSize;
    ImageButton btnDecreaseFontSize;
	private Timer myTimer;
	public static final String FILE_PATHPREFIX="file:///android_asset/";
	private String chapterName;
	private ProgressDialog mProgressDialog;
	private long mStartTime;
    /**
     * Read by flingScroll, scrollTo, scrollBy, onScrollChanged and onTouch, and changed only by
     * setAllowScroll.
     */
    private boolean bAllowScroll = true;
    
    float startx;
    float starty;
    int topX;
    int  topY;
    
    /**
     * The finger's down and release points; checkClick compares them to tell a tap from a drag.
     */
    private PointF downPosition = new PointF();
    private PointF releasePosition = new PointF();
    private long downtime;
    View.OnTouchListener thisObj;
    /**
     * Starts true because the layout shows the bar at first; onTouch flips it on each tap.
     */
    boolean showBar = true;
	//	Used to load bitmaps from urls
	ImageThreadLoader loader;	
	//	Directory for caching images
	File cachedir;
	String cachedirpath;
	Handler handler=new Handler();
	
	/**
	 * Taken from the "SelectedChapter" extra, defaulting to 1; it is the key into every chapter
	 * map.
	 */
	int mSelectedChapter;
	
	String mSelectedPositionIndex=null;
	String mSelectedChaptherPath=null;
	String mSearchText=null;
	boolean mIsFromSearch=false;
	public final static int GALLERY_TYPE_VIDEO = 1;
	public final static int GALLERY_TYPE_PICTURE = 2;
	
	/**
	 * Keys 1 to 9 map to page paths relative to the assets folder.
	 */
	public HashMap<Integer,String> chapterFilePath = new HashMap<Integer, String>();
	private HashMap<Integer,String> chapterDirPath = new HashMap<Integer, String>();
	private HashMap<Integer,String> chapterImageDirPath = new HashMap<Integer, String>();
	/**
	 * The reverse lookup, from the chapter name used in sasapp:html links to the chapter number.
	 */
	private HashMap<String,Integer> chaptersId=new HashMap<String, Integer>();
	
	/**
	 * Asks the page for its nearest anchor through an alert; SampleChromeClient catches the
	 * "Lastread:" reply and saves it in preferences, so reading can resume at that point.
	 */
	protected void onPause() {
		super.onPause();
		wvReadChapter.loadUrl("javascript:alert('Lastread:'+nearestAnchorName())");
	}
	

	/**
	 * Reads the VideoFiles row for the id. If there is no row, the returned object keeps its
	 * defaults, and a URI that fails to parse is stored as null.
	 */
	public VideoObject getVideoObject(int videoId)
	{
		VideoObject selectedVideo = new VideoObject();
		
		
		Cursor myCursor = getSelectedEntries ("VideoFiles","videoID ="+videoId,null);
		
		if (myCursor.moveToFirst()) 
		{
				selectedVideo.setId(myCursor.getInt(myCursor.getColumnIndex("videoID")));
				int status=myCursor.getInt(myCursor.getColumnIndex("videoDownloadStatus"));
				selectedVideo.setDownloadStatus(status);
				
				try
				{ 
				  selectedVideo.setVideoUri( Uri.parse(myCursor.getString(myCursor.getColumnIndex("videoFileUri"))));
				}
				catch (Exception ex)
				{
					selectedVideo.setVideoUri(null);
				} 
		}
		myCursor.close();

		return selectedVideo;
	}

	/**
	 * Only id 0 is handled: a spinner that cannot be cancelled, so it stays up until
	 * onPageFinished dismisses it. Other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
       
        switch(id) {
            case 0:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("loading ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
        }
        return null;
    }
		
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.readchapter);
        
        // Ad holder layout, only looked up in Lite
        
        if(CommonKeys.IsLite==true)
        {
        		LinearLayout llAdHolder=(LinearLayout)findViewById(R.id.ll_readchapterad);
        	
        		
        }
        
        // Shown before any loading starts; ReadChapterWebViewClient.onPageFinished closes it.
        showDialog(0);
        // These tables must be filled before the lookups on mSelectedChapter below.
        populateChapterPath();
        populateChapterDirectory();
        populateChaptersId();
        populateChapterImageDirectory();
        
		loader =  new ImageThreadLoader();
		// cachedirpath starts as the app cache path but is replaced below by the chapter's private
		// directory.
		cachedir = mContext.getCacheDir();
		cachedirpath = cachedir.getAbsolutePath();
		
        // Set up the web view with JavaScript and its bridge
        wvReadChapter=(WebView)findViewById(R.id.wvReadChapter);
        
        // Scripts must be enabled because every toolbar action and every reply from the page goes
        // through JavaScript.
        wvReadChapter.getSettings().setJavaScriptEnabled(true);
        JavascriptInterface jsinterface=new JavascriptInterface(this,wvReadChapter);
        
        
        // The bridge is exposed to page scripts under the name "Android".
        wvReadChapter.addJavascriptInterface(jsinterface, "Android");
		wvReadChapter.setWebChromeClient(new SampleChromeClient());
        wvReadChapter.setWebViewClient(new ReadChapterWebViewClient());
        
        
        wvReadChapter.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvReadChapter.setOnTouchListener(this);

        flSettings=(FrameLayout)findViewById(R.id.flSettings);
        
        
        // Set selected chapter from the chapters screen
        
        Intent intent=getIntent();
        mSelectedChapter=intent.getIntExtra("SelectedChapter", 1);
        setChapterName(mSelectedChapter);
        
        //	Set cache directory
        File tempimagedir = getDir(chapterDirPath.get(mSelectedChapter), MODE_PRIVATE);
		cachedirpath=tempimagedir.getAbsolutePath();
         
        // Set selected position(anchor) from the index screen
        mSelectedPositionIndex=intent.getStringExtra("SelectedPositionIndex");
        
        // Set selected chapter path
        mSelectedChaptherPath=chapterFilePath.get(mSelectedChapter);
        
        mIsFromSearch=intent.getBooleanExtra("FromSearch", false);
        mSearchText=intent.getStringExtra("SearchText");
        
        // Coming from search, the bridge receives both the anchor and the text to highlight;
        // coming from the index, it receives only the anchor. Both are set before
        // loadChapterContent starts the page load.
        if(mIsFromSearch==true && mSelectedPositionIndex!=null)
        {
        	jsinterface.setPositionIndex(mSelectedPositionIndex);
        	jsinterface.setHighlightText(mSearchText);
        }
        
        if(mIsFromSearch==false && mSelectedPositionIndex!=null)
        {
        	jsinterface.setPositionIndex(mSelectedPositionIndex);
        	
        	Log.d("IndexUrl",mSelectedChaptherPath);
        }
        
      
        //	Load the content
        loadChapterContent();
        
        TextView tvChapterName=(TextView)findViewById(R.id.tvChapterName);
        tvChapterName.setText(getChapterName());
        btnBookmark=(ImageButton)findViewById(R.id.btnBookmark);
        btnBookmark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page is expected to reply with an alert of the form "Bookmark:title:anchor",
				// which onJsAlert turns into a bookmark screen.
				wvReadChapter.loadUrl("javascript:alert(getBookmarkValue())");
			}
		});
        
        btnUp=(ImageButton)findViewById(R.id.btnUp);
        btnUp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Does nothing at the top. Otherwise it flings upward with velocity -(height/2)*4,
				// e.g. -1600 for an 800-pixel view.
				int yScroll=wvReadChapter.getScrollY();
				if(yScroll!=0)
				{
					int viewHeight =wvReadChapter.getHeight();
					int scrollingHeight=viewHeight/2;
					
					wvReadChapter.flingScroll(0, -(scrollingHeight*4));
				}
			}
		});
        
        btnDown=(ImageButton)findViewById(R.id.btnDown);
        btnDown.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Flings downward with the same velocity of twice the view height, unless the
				// scroll offset equals the content height.
				int yContentMax=wvReadChapter.getContentHeight();
				int yScroll=wvReadChapter.getScrollY();
				int viewHeight =wvReadChapter.getHeight();
				int scrollingHeight=viewHeight/2;
				if(yScroll!=yContentMax)
					wvReadChapter.flingScroll(0, (scrollingHeight*4));
			}
		});
        
        btnIncreaseFontSize=(ImageButton)findViewById(R.id.btnIncreaseFontSize);
        btnIncreaseFontSize.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Font changes are done by the page's own script rather than through WebSettings.
				wvReadChapter.loadUrl("javascript:increaseFontSize()");
			}
		});
        
        btnDecreaseFontSize=(ImageButton)findViewById(R.id.btnDecreaseFontSize);
        btnDecreaseFontSize.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				wvReadChapter.loadUrl("javascript:decreaseFontSize()");
			}
		});
        
        
    }
    public void loadChapterContent()
    {
    		wvReadChapter.loadUrl(FILE_PATHPREFIX+mSelectedChaptherPath);
    }

    /**
     * Takes the Title of every matching row, so the last row wins. With no row, chapterName keeps
     * its previous value, which is null the first time.
     */
    private void setChapterName(int chapterid)
    {
    	String selection="ChapterID = "+chapterid;
    	Cursor chapterscursor=getSelectedEntries("Chapters", selection, new String[] {"Title"});
		if (chapterscursor.moveToFirst()) {
			do {
				this.chapterName=chapterscursor.getString(0);
			} while (chapterscursor.moveToNext());
		}
		chapterscursor.close();
    }

    public String getChapterName() {
    	return chapterName;
    }
    
	public String getChapterDir()
	{
		return chapterDirPath.get(mSelectedChapter);
	}
    
	/**
	 * Starts a new ReadChapter on top of this one. FromSearch is false, so the target page only
	 * receives the anchor.
	 */
	public void startWebViewActivity(int selectedchapter,String positionIndex)
	{
		Intent intent=new Intent(this,ReadChapter.class);
		
		intent.putExtra("SelectedChapter", selectedchapter);
		intent.putExtra("SelectedPositionIndex", positionIndex);
		intent.putExtra("FromSearch", false);
		startActivity(intent);
	}
	void populateChapterPath()
	{
		chapterFilePath.put(1,"Essentials_html_files/Essentials.html");
		chapterFilePath.put(2,"Makecamp_html_files/MakeCamp.html");
		chapterFilePath.put(3,"wildFood_html_files/WildFood.html");
		chapterFilePath.put(4,"PolarAndMountains_html_files/PolarAndMountains.html");
		chapterFilePath.put(5,"DesertAndTropics_html_files/DesertAndTropics.html");
		chapterFilePath.put(6,"SeaAndCoast_html_files/SeaAndCoast.html");
		chapterFilePath.put(7,"Hunting_html_files/Hunting.html");
		chapterFilePath.put(8,"FirstAid_html_files/FirstAid.html");
		chapterFilePath.put(9,"Disaster_html_files/Disaster.html");
	}
	
	void populateChapterDirectory()
	{
		chapterDirPath.put(1,"Essentials_html_files");
		chapterDirPath.put(2,"Makecamp_html_files");
		chapterDirPath.put(3,"wildFood_html_files");
		chapterDirPath.put(4,"PolarAndMountains_html_files");
		chapterDirPath.put(5,"DesertAndTropics_html_files");
		chapterDirPath.put(6,"SeaAndCoast_html_files");
		chapterDirPath.put(7,"Hunting_html_files");
		chapterDirPath.put(8,"FirstAid_html_files");
		chapterDirPath.put(9,"Disaster_html_files");
	}
	/**
	 * Lookups here are case-sensitive, so "MakeCamp" matches but "Makecamp" does not.
	 */
	void populateChaptersId()
	{
		chaptersId.put("Essentials",1);
		chaptersId.put("MakeCamp",2);
		chaptersId.put("WildFood",3);
		chaptersId.put("PolarAndMountains",4);
		chaptersId.put("DesertAndTropics",5);
		chaptersId.put("SeaAndCoast",6);
		chaptersId.put("Hunting",7);
		chaptersId.put("FirstAid",8);
		chaptersId.put("Disaster",9);
	}
	/**
	 * Used only by sasapp:image links whose last part is zero or negative.
	 */
	void populateChapterImageDirectory()
	{
		chapterImageDirPath.put(1,"Essentials_files");
		chapterImageDirPath.put(2,"Makecamp_files");
		chapterImageDirPath.put(3,"WildFood_files");
		chapterImageDirPath.put(4,"PolarAndMountains_files");
		chapterImageDirPath.put(5,"DesertAndTropics_files");
		chapterImageDirPath.put(6,"SeaAndCoast_files");
		chapterImageDirPath.put(7,"Hunting_files");
		chapterImageDirPath.put(8,"FirstAid_files");
		chapterImageDirPath.put(9,"Disaster_files");
	}
	
	/**
	 * Returning true suppresses the normal alert dialog for the two known prefixes. Any other
	 * message returns false, so the default dialog appears.
	 */
	public class SampleChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {        	
		
        	boolean returnBool=true;
         
        	if(message!=null && message.startsWith("Bookmark:"))
        	{
        		// Splitting on ':' means a title or anchor that itself contains a colon yields
        		// more than three parts and is skipped, e.g. "Bookmark:Fire:p12" gives three parts
        		// and is accepted. The alert is still confirmed either way.
        		String[] bookmarkmsg=message.split(":");
            
        		if(bookmarkmsg.length==3)
        		{
        			String bookmarkTitle=bookmarkmsg[1];
	        	        String bookmarkAnchorId=bookmarkmsg[2];
	        	    
	        		Intent intent=new Intent(mContext,BookmarkTabView.class);
	        		intent.putExtra("BookmarkTitle", bookmarkTitle);
	        		intent.putExtra("BookmarkAnchorId", bookmarkAnchorId);
	        		intent.putExtra("BookmarkChapter", mSelectedChapter);
	        		startActivity(intent);	        	 
        		}
	            // confirm() releases the page's alert() call. Without it the script would stay
	            // waiting.
	            result.confirm();
	            returnBool=true;
        	}
        	else if(message!=null && message.startsWith("Lastread:"))
        	{
        		String[] lastreadmsg=message.split(":");
        		// Accepted only as exactly two parts, e.g. "Lastread:p45" stores "p45" together
        		// with the current chapter number.
        		if(lastreadmsg.length==2)
        		{
        			String lastreadparaid=lastreadmsg[1];
    		    		SharedPreferences.Editor editor = sasprefs.edit();
    	
    		    		// save the selected chapter and paragraph id (anchor)
    		    		editor.putString("sas.preferences.lastreadchapterpara", lastreadparaid);
    		    		editor.putInt("sas.preferences.lastreadchapter", mSelectedChapter);
    		    		// commit() writes synchronously, so the position is saved before the pause
    		    		// completes.
    		    		editor.commit(); 
        		}
        		
        		result.confirm();
        		
        	}
        	else
        	{
	    		returnBool=false;
        	}
            return returnBool;
        }
    }
	
	public class ReadChapterWebViewClient extends WebViewClient{
		@Override
		public void onLoadResource(WebView view, String url) {
			if(url.startsWith("file:")&&url.endsWith(".jpg")){
			}
			// sasapp:image:{directory}:{image name}
			if(url.startsWith("sasapp:image")){
				String[] values=url.split(":");
				try {
					// Source path for the image to be loaded, relative to the chapter directory
					if(values[2].equalsIgnoreCase("VideoThumbnails")) 
					{
						values[2]="ContentVideoThumbnails"; 
					} 
					String outputpath="../"+values[2]+"/"+values[3];
					wvReadChapter.loadUrl( "javascript:loadImage('"+values[3]+"','"+outputpath+"')");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onLoadResource(view, url);
		}
		/**
		 * Returns true for every URL, so the WebView never navigates on its own. Only the three
		 * sasapp forms do anything.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("sasapp:video:")) {
				try
				{
					// Form sasapp:video:{name}:{id}. Unless the stored download status equals
					// VIDEO_ACTION_PLAY, the gallery opens on that video instead of the player.
					String[] values=url.split(":");
					String videoid = values[3];
					String videoname = values[2];
					VideoObject vobject = getVideoObject(Integer.parseInt(videoid));
					if(vobject!=null && vobject.getDownloadStatus()!=VideoBaseActivity.VIDEO_ACTION_PLAY)
					{
						Intent videogalleryintent=new Intent(mContext,GalleryHome.class);
						videogalleryintent.putExtra("SelectedVideoId", Integer.parseInt(videoid));
						videogalleryintent.putExtra("source", "content");
						startActivity(videogalleryintent);
					}
					else
					{
						Intent videogalleryintent=new Intent(mContext,VideoPlayer.class);
						videogalleryintent.putExtra("SelectedVideoId", Integer.parseInt(videoid));
						videogalleryintent.putExtra("SelectedVideoName", videoname);
						startActivity(videogalleryintent);
					}
				}catch (Exception e) {}
			} else if(url!=null && url.startsWith("sasapp:image:")) {
				try
				{
					
					// E.g. "sasapp:image:3:17" opens photo 17 from "imagegallery", while
					// "sasapp:image:5:0" falls back to photo 5 from the current chapter's image
					// folder.
					String[] values=url.split(":");
					String imageid = values[3];
					String selectedImageDir="imagegallery";
					int id;
					id=Integer.parseInt(imageid) ;
					if(id<=0)
					{
						id=Integer.parseInt(values[2]);
						selectedImageDir = chapterImageDirPath.get(mSelectedChapter);
					}
					Intent photogalleryintent=new Intent(mContext,DetailedGallery.class);
					photogalleryintent.putExtra("SelectedPhotoId", id);
					photogalleryintent.putExtra("SelectedImageDir", selectedImageDir);
					startActivity(photogalleryintent);
				}catch (Exception e) {}
			}
			
			else if(url.startsWith("sasapp:html:"))
			{
				// Cross-chapter links work only in the full build.
				if(CommonKeys.IsLite==false ) {
					try
					{
						String[] values=url.split(":");
						String chapter=values[2];
						String anchorid=values[3];
						// The chapter part must match a chaptersId key exactly, including case, e.g.
						// "MakeCamp" rather than "Makecamp"; another name, or a missing part, makes the
						// tap do nothing.
						Integer chapterid=chaptersId.get(chapter);
						startWebViewActivity(chapterid, anchorid);
					}catch (Exception e) {}
				}
				else {
					// In the Lite build the link shows a prompt instead; Buy starts the
					// full-version intent and Cancel closes the dialog.
					showAlert("Availabe in full version.","Buy","Cancel", new android.content.DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								startActivity(GetfullVersion.getFullVersionIntent(ReadChapter.this));
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.cancel();
								break;
							}
							
						}
					});
				}
			}
			return true;
		}
		
		/**
		 * mProgressDialog is null if dialog 0 was never created, hence the check.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
		}
	}
	
	
	/**
	 * Zero disables scrolling, which also jumps back to the origin and hides both scrollbars; any
	 * other value enables it.
	 */
	public void setAllowScroll(int allowScroll) {
         bAllowScroll = (allowScroll != 0);
         if (!bAllowScroll) {
             wvReadChapter.scrollTo(0, 0);
         }
         wvReadChapter.setHorizontalScrollBarEnabled(bAllowScroll);
         wvReadChapter.setVerticalScrollBarEnabled(bAllowScroll);
    }

    /**
     * Returns the activity's onTouchEvent result. When that is false, the web view still handles
     * the event itself, so scrolling and link taps keep working.
     */
    public boolean onTouch(View v, MotionEvent ev) {
    	    switch(ev.getAction()){
    	        case MotionEvent.ACTION_DOWN: 
    	            downPosition.set(ev.getX(), ev.getY());
    	            // The press time is recorded only while scrolling is disabled.
    	            if(!bAllowScroll) {
                        downtime = ev.getEventTime();
                    }
    	            break;
    	        case MotionEvent.ACTION_MOVE:
    	        	
    	            break;
    	        case MotionEvent.ACTION_UP:
    	        // A cancelled gesture is also tested, so a cancel close to the down point counts
    	        // as a tap.
    	        case MotionEvent.ACTION_CANCEL:
    	            releasePosition.set(ev.getX(), ev.getY());
    	            if(checkClick(downPosition, releasePosition)){
    	            	if(showBar)
    	            	{
    	            		hideBar();
    	            		showBar=false;
    	            		
    	            	}
    	            	else
    	            	{
    	            		showBar();
    	            		showBar=true;
    	            		
    	            		
    	            	}
    	           }
    	            break;
    	            }
    	        return onTouchEvent(ev);
    }
    
    private void hideBar()
    {
    	
		// Moves from the bar's left offset to 0 horizontally and down by its own height. fillAfter
		// keeps it drawn there, but the layout does not move, so the buttons are made unclickable
		// once the animation ends.
		int fromX=flSettings.getLeft();
		int toX=0;
		int fromY=0;
		int toY=flSettings.getHeight();
    	
		TranslateAnimation translation = new TranslateAnimation(fromX, toX, fromY, toY); 
		translation.setFillAfter(true);
		translation.setDuration(300);
		translation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
										
			}
			
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			public void onAnimationEnd(Animation animation) {
			
				btnBookmark.setClickable(false);
	            btnUp.setClickable(false);
				btnDown.setClickable(false);
	            btnIncreaseFontSize.setClickable(false);
	        	btnDecreaseFontSize.setClickable(false);				
			}
		});
		
		flSettings.startAnimation(translation);
		
    	
    }
    private void showBar()
    {
		int fromX=flSettings.getLeft();
		int toX=0;
		int fromY=flSettings.getTop();
		int toY=flSettings.getHeight();
    	
	
		// Slides up from one bar height below back to its place, then makes the buttons clickable
		// again in onAnimationEnd.
		TranslateAnimation translation = new TranslateAnimation(fromX, toX, toY, 0); 
		translation.setFillAfter(true);
		translation.setDuration(300);
		translation.setAnimationListener(new Animation.AnimationListener() {
		
			public void onAnimationStart(Animation animation) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
											
			}
			
			public void onAnimationEnd(Animation animation) {
				btnBookmark.setClickable(true);
	            btnUp.setClickable(true);
				btnDown.setClickable(true);
	            btnIncreaseFontSize.setClickable(true);
	        	btnDecreaseFontSize.setClickable(true);				
			}
		});
		
		flSettings.startAnimation(translation);
		
    	
    }
     /**
      * These wrappers forward to the web view only while scrolling is allowed.
      */
     public void flingScroll(int vx, int vy) {
         if(bAllowScroll) {
             wvReadChapter.flingScroll(vx, vy);
          }
     }
    /**
     * While scrolling is disabled, any offset other than (0,0) is snapped back to the origin.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	        if(!bAllowScroll && (l != 0 || t != 0)){
    	            wvReadChapter.scrollTo(0,0);
    	        }
    }
    public void scrollTo(int x, int y) {
    	        if(bAllowScroll){
    	            wvReadChapter.scrollTo(x,y);
    	        }
	    }
	   public void scrollBy(int x, int y) {
	    	        if(bAllowScroll){
	    	            wvReadChapter.scrollBy(x,y);
	    	        }
    }
    
    /**
     * A tap means movement under 10 pixels on both axes, e.g. from (100,200) to (108,195) counts,
     * but a 12-pixel horizontal move does not.
     */
    private boolean checkClick(PointF p1,PointF p2){
    	        return Math.abs(p1.x-p2.x)<10 && Math.abs(p1.y-p2.y)<10;
    }
    /**
     * Decrypts an image stream into outputimagepath with Endec, then asks the page to show it
     * under imageTagId. Key or I/O errors are only printed, so the image stays unloaded.
     */
    public final class ImageDecryptionRunner implements Runnable{

		public InputStream is;
		public String imageTagId;
		public String outputimagepath;
    	public ImageDecryptionRunner(InputStream encryptedStream,String imagetagid,String outputimagepath)
    	{
    		is=encryptedStream;
    		imageTagId = imagetagid;
    		this.outputimagepath = outputimagepath;
    	}
		public void run() {
			try {
				// Decrypt the image into the output path, then show it
				Endec.decryptImage(is, outputimagepath) ;
				wvReadChapter.loadUrl( "javascript:loadImage('"+imageTagId+"','"+outputimagepath+"')");
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}   
    }
}
