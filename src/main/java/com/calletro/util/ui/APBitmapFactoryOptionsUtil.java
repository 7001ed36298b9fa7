/*
 * Builds BitmapFactory.Options presets that all start from a shared base of RGB_565, a 16-bit
 * format with no alpha that uses half the memory of ARGB_8888. Each call returns a fresh Options
 * object, so callers may change it freely.
 */
package com.calletro.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class APBitmapFactoryOptionsUtil {

	public static BitmapFactory.Options getBaseConfiguration (){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
	
	/**
	 * With inJustDecodeBounds set, a decode fills in only outWidth and outHeight and returns no
	 * bitmap.
	 */
	public static BitmapFactory.Options getInJustBounds (){
		BitmapFactory.Options options = getBaseConfiguration ();
		options.inJustDecodeBounds = true;
		return options;
	}
	
	public static BitmapFactory.Options getSampleSizeOptions (int sampleSize){
		BitmapFactory.Options options = getBaseConfiguration ();
		options.inSampleSize = sampleSize;
		return options;
	}
	
	/**
	 * Both requested sizes must be non-zero or the integer division throws. Example: a 1600x1200
	 * source with a 400x400 request gives ratios 4 and 3, so inSampleSize is 4.
	 */
	public static BitmapFactory.Options getScalelImageOptions (int width , int height, int requestedWidth , int requestedHeight){
		BitmapFactory.Options options = getBaseConfiguration ();
		int heightRatio = height / requestedHeight;
		int widthRatio = width / requestedWidth;
		options.inSampleSize = Math.max(widthRatio , heightRatio);
		return options;
	}
	
	public static BitmapFactory.Options getUnscaleImageOptions (){
		BitmapFactory.Options options = getBaseConfiguration ();
		OSUtil.getScreenDensity(CustomApplication.getAppContext());
		// Turns off density scaling, so the bitmap is decoded at the pixel size stored in the
		// resource.
		options.inScaled = false;
		return options;
	}
	
}
