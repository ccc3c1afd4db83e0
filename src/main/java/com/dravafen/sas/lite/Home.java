/*
 * Lite variant of the home screen that fills the parent's menu and component arrays, then lets the
 * parent's onCreate build the screen. Afterwards it links a button to the full-version screen and
 * looks up the app's own package metadata.
 */
package com.dravafen.sas.lite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.GetfullVersion;

public class Home extends com.dravafen.sas.Home{

    private AdView adView;
    private ImageButton imgFullVerContain; 
    LinearLayout ll ;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// One menu entry, with its title and image kept at the same index.
    	menuTitle = new String[1];	
    	menuTitle[0] = "Essentials";
     
    	menuImageId=new int [1];
    	menuImageId[0] = R.drawable.home_essentials; 
    	
    	// Five components; componentImageId[n] and componentTitle[n] describe the same item.
    	componentImageId = new int [5];
    	
    	componentImageId[0] = R.drawable.app_gallery;
    	componentImageId[1] = R.drawable.app_quiz;
    	componentImageId[2] = R.drawable.app_bookmarks ;
    	componentImageId[3] = R.drawable.app_resume ;
    	componentImageId[4] = R.drawable.app_checklist;
    	 	
    	componentTitle = new String[5];
    	
    	componentTitle[0] = "Gallery" ;
    	componentTitle[1] = "Quiz";
    	componentTitle[2] = "Bookmarks" ;
    	componentTitle[3] = "Last Read" ;
    	componentTitle[4] = "CheckList" ;
    	
        // Called only after the arrays are filled, so they are in place when the parent's setup
        // runs.
        super.onCreate(savedInstanceState);
        
        
        if(CommonKeys.IsLite){
        // Looked up only when CommonKeys.IsLite is set.
        ll =(LinearLayout)findViewById(R.id.ll_liteAd);       
      
                
        }
        
        imgFullVerContain = (ImageButton)findViewById(R.id.imgfullappcon);
        imgFullVerContain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(getApplicationContext(),
						GetfullVersion.class);
				// Passes the intent to TrackPage instead of calling startActivity directly.
				TrackPage(intent);
			}
		});
        
        PackageManager pm = getPackageManager() ;
       
        
        try {
        	// The returned ApplicationInfo is discarded, and a NameNotFoundException is only
        	// printed.
        	pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

       }
    
    @Override
    public void onDestroy() {
        // Destroys the ad view, if one is set, before the parent's teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    
}
