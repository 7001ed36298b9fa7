/*
 * Animates a view's width and height linearly between two sizes over 300 ms, rewriting its layout
 * params on every frame.
 */
package com.calletro.util.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation{
	
	public ResizeAnimation(View v, float startWidth, float startHeight, 
			float endWidth, float endHeight){
		targetView = v;
		this.endHeight = endHeight;
		this.endWidth = endWidth;
		this.startHeight = startHeight;
		this.startWidth = startWidth;
		
		this.setDuration(300);
		
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t){
		// Linear interpolation: going from 100 to 300, a time of 0.5 gives 200. The int cast drops
		// any fraction.
		float height = (endHeight - startHeight) * interpolatedTime + startHeight;
		float width = (endWidth - startWidth) * interpolatedTime + startWidth;
		
		ViewGroup.LayoutParams lp = targetView.getLayoutParams();
		lp.height = (int) height;
		lp.width = (int) width;
		// requestLayout is what makes the changed params take effect on this frame.
		targetView.requestLayout();
		
	}
	
	private View targetView;
	private float endHeight,startHeight,endWidth, startWidth;

}
