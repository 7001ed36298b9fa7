/*
 * Applies the default font in bold or regular, plus a fixed sp text size, to TextViews for several
 * kinds of title. The two Typeface objects are created on first use and cached in static fields,
 * so every caller shares the same instance.
 */
package com.calletro.deportes.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextUtil {
	public static Typeface fontsBold = null;
	public static Typeface fontsRegular = null;
	
	/**
	 * Synchronized so that concurrent first calls see a single lazily created bold typeface.
	 */
	public static synchronized Typeface getTypeFaceBold() {
		if (fontsBold == null )	{
			fontsBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		}
		return fontsBold;
	}
	
	public static synchronized Typeface getTypeFaceRegular() {
		if (fontsRegular == null) {
			fontsRegular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		} 
		return fontsRegular;
	}
	
	public static void setEnvivoTitleStyle(TextView tv, boolean isLive) {
		tv.setTypeface(getTypeFaceBold());
		// Live titles use 16 sp and other titles use 11 sp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLive ?  16 : 11);
	}
	
	public static void setVodTitleStyle(TextView tv) {
		tv.setTypeface(getTypeFaceBold());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	}
	
	public static void setChannelViewTitle(TextView tv) {
		tv.setTypeface(getTypeFaceBold());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
	
	public static void setNextProgramsHeaderStyle(TextView tv) {
		tv.setTypeface(getTypeFaceBold());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
	
	public static void setNextProgramsTitleStyle(TextView tv) {
		tv.setTypeface(getTypeFaceBold());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
	
	public static void setNextProgramsTimeStyle(TextView tv) {
		// The next-programs time is the only style here that uses the regular weight.
		tv.setTypeface(getTypeFaceRegular());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
}
