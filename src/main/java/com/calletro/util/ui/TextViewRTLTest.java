/*
 * Probes the text layout on each draw: when the first line of text starts at horizontal offset
 * zero, it stores true under the "flipRTL" preference, otherwise leaving that preference
 * untouched.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calletro.util.PreferenceUtil;

public class TextViewRTLTest extends TextView{

	private Context context;
	
	public TextViewRTLTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = this.getLayout();
		float left = layout.getLineLeft(0);
		if(left == 0f)
			PreferenceUtil.getInstance(context).setBooleanPref("flipRTL", true);
	}

}
