/*
 * Home screen of the Morse section. It tiles a pattern behind the layout and wires three image
 * buttons, each opening another screen: the reference table, the saved presets list or the message
 * composer. No state is kept beyond the view references.
 */
package com.dravafen.sas.morsecode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dravafen.sas.R;

public class MorseCodeHome extends Activity{
	ImageButton ibtnReference,ibtnPresets,btnTypeMessage;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.morsecodehome);
		
		mContext = this;
		
		// Must follow setContentView, because setBackgroundPattern looks up llMain in the inflated
		// layout and would get null before it.
		setBackgroundPattern();
		
		ibtnReference = (ImageButton)findViewById(R.id.ibtnMorseCodeReference);
		ibtnPresets = (ImageButton)findViewById(R.id.ibtnMorseCodePresets);
		btnTypeMessage = (ImageButton)findViewById(R.id.btnMorseCodeMessage);
		
		ibtnReference.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MorseCodeReference.class);
				startActivity(intent);
			}
		});
		
		ibtnPresets.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the presets list, from which a preset can be sent back into the composer.
				Intent intent = new Intent(getApplicationContext(), MorseCodeList.class);
				startActivity(intent);
			}
		});
		
		btnTypeMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MorseCodeMessage.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void setBackgroundPattern(){
		// The bitmap is wrapped and set to repeat on both axes, so a small pattern fills the whole
		// layout instead of being stretched.
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
		
	}
	
}
