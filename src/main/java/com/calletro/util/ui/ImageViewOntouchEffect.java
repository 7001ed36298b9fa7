package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The {@link ImageView} on touch image change class.
 */
public class ImageViewOntouchEffect implements View.OnTouchListener
{
	public ImageViewOntouchEffect()
	{
		super();
	}

	/**
	 * Dims the image while it is pressed and restores it on any other action,
	 * performing a click when the touch is released.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean isConsumed = true;
		 
		if (MotionEvent.ACTION_DOWN == event.getAction())
		{
			((ImageView) v).setAlpha(127);
		}
		else
		{
			if (MotionEvent.ACTION_UP == event.getAction())
			{
				v.performClick();
			}
			((ImageView) v).setAlpha(255);
			// ACTION_DOWN is always consumed so later events of the gesture still arrive. Other
			// actions report the view's own handling.
			isConsumed = v.onTouchEvent(event);

		}
			
			
		return isConsumed;
	}
}
