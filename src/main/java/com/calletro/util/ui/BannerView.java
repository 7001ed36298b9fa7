/*
 * A RelativeLayout built from XML attributes that adds no behavior of its own.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
	
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
