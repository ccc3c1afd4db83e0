package com.dravafen.sas.compass;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;

import java.util.Calendar;

/**
 * The watch method of finding direction: choose the hemisphere, hold the phone flat, turn it until
 * the sun lines up with the watch face, and the needle shows south (northern hemisphere) or north
 * (southern).
 */
public class CompassIndex extends BaseActivity {
	boolean isNorthern;
	/** The time the watch face shows. */
	Calendar now = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_index);

		findViewById(R.id.north_hemis).setOnClickListener(hemisphereListener);
		findViewById(R.id.south_hemis).setOnClickListener(hemisphereListener);
		findViewById(R.id.ibInfo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog info = new Dialog(mContext);
				info.setContentView(R.layout.compass_info);
				info.show();
			}
		});
	}

	OnClickListener hemisphereListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isNorthern = v.getId() == R.id.north_hemis;
			setContentView(R.layout.compass_step2);
			findViewById(R.id.next).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showWatchFace();
				}
			});
		}
	};

	/**
	 * The hour hand turns half a degree a minute from 12 o'clock. The sun crosses the sky at half
	 * that speed and stands due south (north) at noon, so the needle lies halfway between the hour
	 * hand and 12: across the narrower angle between them from 06:00 to 18:00, across the wider
	 * one at night. That is a quarter degree a minute since midnight, plus 180.
	 */
	void showWatchFace() {
		setContentView(R.layout.compassmain);

		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		float hourAngle = minutes / 2f % 360;
		final float needleAngle = (minutes / 4f + 180) % 360;
		findViewById(R.id.hourhand).setRotation(hourAngle);
		// The hour hand is pointed at the sun in the north, 12 o'clock in the south.
		findViewById(R.id.sun).setRotation(isNorthern ? hourAngle : 0);
		((TextView) findViewById(R.id.txtStep3)).setText("Step 3: turn the phone until "
				+ (isNorthern ? "the hour hand" : "12 o'clock") + " points at the sun.");

		findViewById(R.id.dirButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.ivNeedle).setRotation(needleAngle);
				TextView step4 = (TextView) findViewById(R.id.txtStep4);
				step4.setText("The needle points " + (isNorthern ? "south." : "north."));
				step4.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.ibHome).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
