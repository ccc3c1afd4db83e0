package com.dravafen.sas.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The image strip of the detail gallery screen. */
public class MyCustomGallery extends Gallery {
	public MyCustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
