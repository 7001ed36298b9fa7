/*
 * Relative layout that draws its content into an off-screen layer at a fixed alpha from 0 to 255.
 * The alpha is set through setAlpha(int), which also triggers a redraw.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout whose drawing alpha is set through setAlpha(int).
 *
 */
public class OpaqueRelativeLayout extends RelativeLayout {
	private int alpha = 255;
	
	public OpaqueRelativeLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A ViewGroup skips onDraw by default, so without this the alpha layer would never be
		// applied.
		setWillNotDraw(false);
	}

	public OpaqueRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public OpaqueRelativeLayout(Context context) {
		super(context);
		setWillNotDraw(false);
	};

	@Override
	public float getAlpha() {
		// Returns the 0 to 255 int value as a float, not the 0 to 1 range the framework normally
		// uses.
		return alpha;
	};
	
	@Override
	public void onDraw(Canvas canvas) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(),
            canvas.getHeight(), alpha,
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            super.onDraw(canvas);
    }
	
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

}
