/*
 * Shows the Morse reference table from its layout over a tiled background pattern; it holds no
 * state, and back simply returns to the previous screen.
 */
package com.dravafen.sas.morsecode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravafen.sas.R;

public class MorseCodeReference extends Activity{

	Button btnMorseCodeHome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.morsecodereference);
		
		// Runs after setContentView, since the pattern is applied to llMain found in the inflated
		// layout.
		setBackgroundPattern();
		
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void setBackgroundPattern(){
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_pattern);
		// Repeat tiling on both axes fills the layout with the small bitmap.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}
	
	
	
}
