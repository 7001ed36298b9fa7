/*
 * Touch listener that shows a reusable full-size overlay inside a clickable view group while it is
 * pressed, and removes it on release, on cancel, or when a move goes more than 10 pixels outside
 * the view. Each event is then passed to the view's own onTouchEvent, and that result is returned;
 * the view must be a ViewGroup for the add and remove casts.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;

public class OnRelativeLayoutTouchEffect implements View.OnTouchListener {
	
	public static final String FRAME_EFFECT = "frame_shape";
	public static final String BLUR_EFFECT = "blur_shape";
	
	private RelativeLayout overlayLayout;
	private String backgroundName;

	public OnRelativeLayoutTouchEffect(String backgroundName) {
		this.backgroundName = backgroundName;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.isClickable()){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(overlayLayout == null){
					// Built once on the first press and reused after that; its background drawable
					// is looked up by name.
					overlayLayout = new RelativeLayout(v.getContext());
					overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					overlayLayout.setBackgroundResource(OSUtil.getDrawableResourceIdentifier(backgroundName));
				}
				
				((ViewGroup) v).addView(overlayLayout);
			}else if(event.ACTION_MOVE == event.getAction()){
				if((event.getX() < -10) | (event.getX() > (v.getWidth() + 10)) |
				   (event.getY() < -10) | (event.getY() > (v.getHeight() + 10))) {
					if(overlayLayout != null)
						((ViewGroup) v).removeView(overlayLayout);
				}
			}else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
				if(overlayLayout != null)
					((ViewGroup) v).removeView(overlayLayout);
			}
		}
		// Also runs for views that are not clickable, so their normal touch handling is kept.
		return v.onTouchEvent(event);
	}

}
