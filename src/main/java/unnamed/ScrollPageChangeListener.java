package unnamed;

import android.support.v4.view.ViewPager;

import com.calletro.util.ui.AutoScrollPager;

/** The pager's own page-change handling: when a scroll has settled, the scroll speed returns to the user's and the next automatic scroll is scheduled. */
public class ScrollPageChangeListener implements ViewPager.OnPageChangeListener {
	protected AutoScrollPager pager;

	public ScrollPageChangeListener(AutoScrollPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging and settling states change nothing here; only the settled state restores the
		// speed.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			AutoScrollPager.AutoScroller scroller = AutoScrollPager.getScroller(pager);
			if (scroller != null) {
				// The same factor ScrollTouchListener sets when a finger goes down.
				scroller.setDurationFactor(AutoScrollPager.getUserDurationFactor(pager));
			}
			// Does nothing while the scroll timer is stopped.
			AutoScrollPager.scheduleScroll(pager);
		}
	}
}
