/*
 * Scales a bitmap down to fit inside a width-by-height box, keeping its aspect ratio; a bitmap
 * that already fits is returned as the same object, not a copy.
 */
package com.dravafen.sas.gallery;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Resize the given input bitmap preserving the ratio
	 */
	public  static Bitmap resizeBitmap(Bitmap input, int width, int height) {
		int w = input.getWidth();
		int h = input.getHeight();
		boolean neededResize = false;
		if (w <= width && h <= height) {
			neededResize = false;
			width = w;
			height = h;
		} else if ((float) width / w < (float) height / h){
			neededResize = true;
			float prop = (float) width / w;
			height = (int) (prop * h);
		} else {
			neededResize = true;
			float prop = (float) height / h;
			width = (int) (prop * w);
		}
		Bitmap result = input;
		if (neededResize) {
			result = Bitmap.createScaledBitmap(input, width, height, true);
		}
		return result;
	}


}
