package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view the SDK's scroll views (e.g. {@link SmoothScrollView}) build on; it is
 * placed in layouts by class name.
 */
public class CustomScrollView extends ScrollView {

	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
