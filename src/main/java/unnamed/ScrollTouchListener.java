package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calletro.util.ui.AutoScrollPager;

/** The pager's own touch handling: a finger on the pager switches the scroll speed to the user's; the touch is not consumed. */
public class ScrollTouchListener implements View.OnTouchListener {
	protected AutoScrollPager pager;

	public ScrollTouchListener(AutoScrollPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch sets the factor; moves and lifts pass through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AutoScrollPager.AutoScroller scroller = AutoScrollPager.getScroller(pager);
			if (scroller != null) {
				scroller.setDurationFactor(AutoScrollPager.getUserDurationFactor(pager));
			}
		}
		// Returning false lets the pager still receive the touch and scroll.
		return false;
	}
}
