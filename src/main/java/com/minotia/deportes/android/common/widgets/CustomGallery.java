package com.minotia.deportes.android.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Galer\u00eda de fotos de la pantalla de una galer\u00eda, declarada por nombre en su layout.
 */
public class CustomGallery extends Gallery {

	/**
	 * Layout inflation uses the constructor that takes an AttributeSet. The other two constructors
	 * serve creation from code and from styles.
	 */
	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
