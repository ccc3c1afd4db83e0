package com.dravafen.sas.gallery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.R;

/**
 * Shows one gallery image full screen. One finger drags it, two fingers zoom it around the point
 * between them.
 */
public class ImageZoomActivity extends BaseActivity implements View.OnTouchListener {
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomimage);
		ImageView imgView = (ImageView) findViewById(R.id.ivImage);
		imgView.setOnTouchListener(this);
		Intent i = getIntent();
		// The file is found as DetailedGallery finds it: the second part of the url, or the third
		// when there are more, in the folder selectedImageDir.
		String[] imageurlvalues = i.getStringExtra("imgurl").split("/");
		String image = imageurlvalues[imageurlvalues.length > 2 ? 2 : 1];
		try {
			imgView.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(i.getStringExtra("selectedImageDir") + "/" + image)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px would make the scale jump.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				matrix.set(savedMatrix);
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger left down drags only after a new ACTION_DOWN.
			mode = NONE;
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
