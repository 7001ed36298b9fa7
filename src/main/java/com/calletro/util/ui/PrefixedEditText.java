/*
 * Edit text that shows a fixed prefix string to the left of the typed text, drawn in the hint
 * colour as a left compound drawable. setPrefix builds that drawable with bounds sized from the
 * field's own paint, so typed text starts after the prefix.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class PrefixedEditText extends EditText {
	
	public PrefixedEditText(Context context) {
		super(context);
		
	}

	public PrefixedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefixedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPrefix(String prefix){
		
		PrefixDrawable prefixDrawable = new PrefixDrawable(prefix);
		
		setCompoundDrawables(prefixDrawable, null, null, null);
	}
	
	final class PrefixDrawable extends Drawable {
		private String prefix = "";
		
		public PrefixDrawable(String prefix){
			this.prefix = prefix;
			
			Paint paint = PrefixedEditText.this.getPaint();
			float textWidth = paint.measureText(prefix);
			// The width is the measured prefix plus 2 pixels and the height is the text size; for
			// example, a prefix measuring 30.6 px at 40 px text gives bounds of 32 by 40.
			setBounds(0, 0, (int)textWidth + 2, (int)getTextSize());
		}
		
		@Override
		public void draw(Canvas canvas) {
			Paint paint = PrefixedEditText.this.getPaint();
			paint.setColor(PrefixedEditText.this.getCurrentHintTextColor());
			int y = PrefixedEditText.this.getLineBounds(0, null) + (int)canvas.getClipBounds().top;
			canvas.drawText(prefix, 0, y, paint);
		}
		
		@Override
		public int getOpacity() {
			return 1;
		}

		@Override
		public void setAlpha(int alpha) {}
		@Override
		public void setColorFilter(ColorFilter cf) {}
	}
}
