/*
 * Composer screen that turns typed text into Morse and passes it on for transmission. A text
 * watcher calls translateToMorseCode on each edit, which rebuilds two fields together.
 * mMessageMorseCode is the dot-dash text shown on screen, and mMessageMorseCodeUnits is a timing
 * string into which this class inserts runs of '0' as gaps. Toggle buttons keep useScreen and
 * isSetRepeat, and Transmit hands the units string and both flags to the Transmit screen. Save
 * inserts the raw text as an editable preset.
 */
package com.dravafen.sas.morsecode;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;
import com.dravafen.sas.utilities.MorseCode;

import java.util.List;

public class MorseCodeMessage extends BaseActivity{
	ImageButton ibtnReference,btnMorseCodeHome;
	ImageView btnSaveMorseCodeMessage,btnUseFlashLight,ibtnSetRepeat,ibtnTransmit;
	EditText etMorseCodeMessage;
	TextView txtMessageMorseCode,txtHint;
	/**
	 * Repeat and light-source choices are read only when Transmit is pressed; useScreen starts
	 * true, so the screen is the default light.
	 */
	boolean isSetRepeat = false;
	/**
	 * Set when the last character was a space, so the next letter skips its own letter gap; see
	 * translateToMorseCode.
	 */
	boolean isPreviousSpaceExist = false;
	boolean useScreen = true;
	String mMessageMorseCode = "";
	String mMessageMorseCodeUnits = "";
	String mMessageToEdit = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.morsecodemessage);
		ibtnReference = (ImageButton)findViewById(R.id.ibtnMorseCodeReference);
		btnSaveMorseCodeMessage = (ImageView)findViewById(R.id.btnSaveMorseCodeMessage);
		etMorseCodeMessage = (EditText)findViewById(R.id.etMorseCodeMessage);
		txtMessageMorseCode = (TextView)findViewById(R.id.txtMessageMorseCode);
		btnUseFlashLight = (ImageView)findViewById(R.id.btnUseFlashLight);
		btnUseFlashLight.setImageResource(R.drawable.btn_flash_off);
		ibtnSetRepeat = (ImageView)findViewById(R.id.ibtnRepeat);
		ibtnTransmit = (ImageView)findViewById(R.id.ibtnTransmit);
		txtHint = (TextView)findViewById(R.id.txtmsg);
		setBackgroundPattern();
		
		
		btnSaveMorseCodeMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Text that is empty after trimming is rejected, but the untrimmed text is what
				// saveMorseCodeMessage stores.
				if(!etMorseCodeMessage.getText().toString().trim().equals("")){
					saveMorseCodeMessage();
				}
				else{
					Toast.makeText(mContext, "Enter a Word to Save",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		ibtnSetRepeat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isSetRepeat){
					isSetRepeat = false;
					ibtnSetRepeat.setImageResource(R.drawable.btn_repeat_off);
				}
				else{
					isSetRepeat = true;
					ibtnSetRepeat.setImageResource(R.drawable.btn_repeat_on);
				}
			}
		});
		
		ibtnTransmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The units string was already built by the text watcher, so it matches the
				// current text without recomputing here.
				if(!etMorseCodeMessage.getText().toString().trim().equals("")){
					
					Intent intent = new Intent(mContext,Transmit.class);
					intent.putExtra("MessageUnitsToTransmit", mMessageMorseCodeUnits);
					intent.putExtra("UseScreen", useScreen);
					intent.putExtra("RepeatTransmission", isSetRepeat);
					startActivity(intent);
					
				}
				else{
					Toast.makeText(mContext, "Enter a Word to Transmit",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btnUseFlashLight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flash mode can be chosen only on devices reporting a camera flash; otherwise the
				// choice is forced back to the screen and the icon reset.
				boolean isflashlightexist = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				if (isflashlightexist) {
					if (useScreen) {
						useScreen = false;
						btnUseFlashLight
								.setImageResource(R.drawable.btn_flash_on);
					} else {
						useScreen = true;
						btnUseFlashLight
								.setImageResource(R.drawable.btn_flash_off);
					}
				} else {
					useScreen = true;
					btnUseFlashLight.setImageResource(R.drawable.btn_flash_off);
					Toast.makeText(mContext, "Device does not support this feature",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		
		ibtnReference.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MorseCodeReference.class);
				startActivity(intent);
			}
		});
		
		// Text handed over from the presets list is set and translated before the watcher is
		// attached, so the explicit translate call is what fills the Morse view for it.
		mMessageToEdit = getIntent().getStringExtra("MessageToEdit");
		if(mMessageToEdit!=null){
			etMorseCodeMessage.setText(mMessageToEdit);
			translateToMorseCode(mMessageToEdit.toUpperCase().trim());
		}
		
		etMorseCodeMessage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String message = s.toString();
				// Upper-cased and trimmed so the translation sees capital letters without
				// surrounding blanks; for example, " sos " is translated as "SOS".
				translateToMorseCode(message.toUpperCase().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
				
	}
	
	public int checkFlashMode(){
		// Returns 0 when the camera lists torch mode, else 4, including when opening or querying
		// the camera throws.
		int isFlashSupported = 4;
		try{
		Camera camera = Camera.open();
		Parameters  p = camera.getParameters();
		
		List<String> lv = p.getSupportedFlashModes();
        if ((lv != null) && (lv.contains(Parameters.FLASH_MODE_TORCH)))
        	isFlashSupported = 0;         
       
        camera.release();
        
		}
		catch (Exception e) {
		}
		return isFlashSupported;
       
	}
	

	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
	public void showDialog(String morseWord){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Confirms the save; the OK button handler below only cancels the dialog.
		builder.setMessage(morseWord+ " is added to presets")
		       .setPositiveButton("OK", dialogClickListener)
		       .show();
	}
	
	private void setBackgroundPattern(){
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
		
	}
	
	
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	dialog.cancel();
	            break;
	        }
	    }
	};
	
	public void translateToMorseCode(String message){ 
         // Both outputs and the space flag are reset, so each call translates the whole message
         // from scratch.
         mMessageMorseCode = "";
         mMessageMorseCodeUnits ="";
         isPreviousSpaceExist = false;
         
         if(!message.equals("INTERNATIONAL DISTRESS CODE")){
        	 
        	 for(int i=0;i<message.length();i++){
        		 String mCode = "";
        		 String units = "";
        		 
        		 Character currentChar = message.charAt(i);
        		 
        		 mCode = MorseCode.GetMorsecode(currentChar);
        		     		 
        		 // For a letter after the first, a space goes into the shown text and "000" into
        		 // the units as the gap between letters, unless a space just came before, since
        		 // the word gap already covers it. For "A B": A adds its units, the space sets the
        		 // flag and adds "0000000", then B adds " " to the text, adds no "000", clears the
        		 // flag and appends its units.
        		 if(currentChar != ' '){
        			 if(i!=0){//Appending space
         				 mMessageMorseCode = mMessageMorseCode +" ";
         				 
         				 if(!isPreviousSpaceExist){
         					 mMessageMorseCodeUnits = mMessageMorseCodeUnits + "000";
         				 }
         				 else{
         					 isPreviousSpaceExist = false;
         				 }
         				
         			 }
        			 units = MorseCode.getMorseCodeUnits(mCode);
        		 }else{
        			 // Each space adds seven zero units, so consecutive spaces add seven each; the
        			 // code looked up for the space is still appended to the shown text.
        			 isPreviousSpaceExist = true;
        			 units = "0000000";
        		 }
        		 
        		 mMessageMorseCode = mMessageMorseCode + mCode;
        		 mMessageMorseCodeUnits = mMessageMorseCodeUnits + units;
         		    	 
         	 }
        	 
         }else{
        	 
        	 // This one exact phrase bypasses the per-character loop and gets a fixed code whose
        	 // units come from the same converter.
        	 mMessageMorseCode = "------";
        	 mMessageMorseCodeUnits = MorseCode.getMorseCodeUnits(mMessageMorseCode);
        	 
         }	
         txtMessageMorseCode.setText(mMessageMorseCode);
         
	}
	
	public void saveMorseCodeMessage(){
		ContentValues newPreset = new ContentValues();
		// The preset stores the text as typed, not upper-cased, and editable 1 lets MorseCodeList
		// offer Delete for it.
		newPreset.put("text", etMorseCodeMessage.getText().toString());
		newPreset.put("editable", 1);		
		insert("MorseCodePresets", null, newPreset);
		showDialog(etMorseCodeMessage.getText().toString());

	}
	

}
