/*
 * Shows a two-tab screen whose photo tab hosts PhotoGalleryIndex and whose video tab hosts
 * VideoGalleryIndex. The launching intent's "SelectedVideoId" and "source" extras are passed on to
 * the video tab. "source" also picks the starting tab: "Home" in any case opens photos, any other
 * non-null value opens videos, and a missing extra leaves the host's default. In the lite build, a
 * selected video id other than -1 or 101 raises a dialog whose Buy button logs an analytics event
 * and starts the full-version intent.
 */
package com.dravafen.sas.gallery;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.GetfullVersion;
import com.dravafen.sas.R;

public class GalleryHome extends TabActivity{
	private TabHost tabHost=null;
	private AdView adView;
	/**
	 * The "Home" default is overwritten in onCreate by the "source" extra, which is null when that
	 * extra is absent.
	 */
	String VideoGalleryInitSource="Home";
	private ImageView divider;
    
	AlertDialog.Builder alertBuilder;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryhome);
		if(CommonKeys.IsLite){
		LinearLayout llmainAd=(LinearLayout)findViewById(R.id.ll_gallerymainad);
		}
		setBackgroundPattern();
        divider = (ImageView) findViewById(R.id.imgactivebarGallery);
		Resources res = getResources(); 
        TabHost tabHost = getTabHost(); 
        Intent myintent=this.getIntent();
        // Null when the intent has no "source" extra, so both later uses check for null first.
        VideoGalleryInitSource=myintent.getStringExtra("source");
        Intent intent = new Intent().setClass(this.getApplicationContext(), PhotoGalleryIndex.class); 
        
        TabHost.TabSpec spec = tabHost.newTabSpec("Photo gallery")
        	.setIndicator("",res.getDrawable(R.drawable.gallery_photo))
            .setContent(intent); 
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this, VideoGalleryIndex.class);
        // -1 means no video was selected, and the lite check below uses the same default.
        intent.putExtra("SelectedVideoId", myintent.getIntExtra("SelectedVideoId", -1));
        if(VideoGalleryInitSource!=null){
        	intent.putExtra("VideoGalleryInitSource",VideoGalleryInitSource);
        }
        spec = tabHost.newTabSpec("Video Gallery")
            .setIndicator("",  res.getDrawable(R.drawable.gallery_video))
            .setContent(intent);
        tabHost.addTab(spec);
        // Runs after both addTab calls, so it colours both indicator views.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1e3407")); //unselected			
		}
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				public void onTabChanged(String tabId) {
				}
			});
        
        Rect bnds=res.getDrawable(R.drawable.gallery_photo).getBounds();
        // Tab height h, less the tab host's top and the tab's vertical padding hf, plus the
        // divider height and extrah, gives the divider's Y offset. For example, h=80, top=0,
        // hf=10, divider height 4 and extrah 5 give 79.
        int h=tabHost.getTabWidget().getChildAt(0).getLayoutParams().height;
        int hf=tabHost.getTabWidget().getChildAt(0).getPaddingBottom()+tabHost.getTabWidget().getChildAt(0).getPaddingTop();
        int extrah=5;
    	DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Displays at least 1024 px high and 600 px wide drop the extra 5 px gap.
	    if(metrics.heightPixels>=1024 && metrics.widthPixels>=600)
	    	extrah=0;
        TranslateAnimation ta=new TranslateAnimation(0, divider.getLeft(), 0, h-tabHost.getTop()-hf+divider.getHeight()+extrah);
        
        Log.v("L T H", bnds.left+" : "+bnds.top+" : "+bnds.height());
        
        ta.setFillAfter(true);
        // With fillAfter set, a 1 ms run leaves the divider at its end offset almost at once.
        ta.setDuration(1);
        divider.startAnimation(ta);
        if(VideoGalleryInitSource!=null){
	        if(VideoGalleryInitSource.equalsIgnoreCase("Home")){
	        	tabHost.setCurrentTab(0);
	        }
	        else{
	        	tabHost.setCurrentTab(1);
	        }
        }
        
        
        if (CommonKeys.IsLite) {
			// Only ids other than 101 and the -1 no-selection default show the purchase prompt.
			if (myintent.getIntExtra("SelectedVideoId", -1)!=101 && myintent.getIntExtra("SelectedVideoId", -1)!=-1) {
				showAlert("This Video exists in full version. Please purchase it from Market.");
			}
		}
        
        
	}
	/**
	 * Setting FLAG_FULLSCREEN hides the status bar, and showStatusBar clears only that bit again.
	 */
	protected void hideStatusBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}

	protected void showStatusBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}

	private void setBackgroundPattern(){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.top_bar);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		
		LinearLayout layout=(LinearLayout)findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
		
		
	}
	
	@Override 
	public void onBackPressed(){       
	    // The ad view, if one is set, is released before the activity finishes.
	    destroyAd();
	    finish();
	}
	
	public void destroyAd(){
		if(adView!=null){
			adView.destroy();
		}
	}
	/**
	 * Both dialog buttons share this listener, and only the positive button acts.
	 */
	private DialogInterface.OnClickListener dialogClickListenerTab = 
			new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				
				FlurryAgent.logEvent("Buy full version from Gallery");
				startActivity(GetfullVersion.getFullVersionIntent(GalleryHome.this));
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				
				break;
			}
		}
	};
	
	public void showAlert(String message){
		alertBuilder = new AlertDialog.Builder(this);
		// A non-cancelable dialog can be closed only through Buy or Close.
		alertBuilder.setCancelable(false);
		alertBuilder.setMessage(message).setPositiveButton("Buy", dialogClickListenerTab)
		.setNegativeButton("Close", dialogClickListenerTab);
		AlertDialog ad = alertBuilder.create();
		ad.show();
	}

}
