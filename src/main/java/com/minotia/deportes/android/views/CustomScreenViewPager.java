package com.minotia.deportes.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager de pantallas completas (las secciones del home y los art\u00edculos), declarado por nombre
 * en los layouts.
 */
public class CustomScreenViewPager extends ViewPager {

	public CustomScreenViewPager(Context context) {
		super(context);
	}

	public CustomScreenViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
