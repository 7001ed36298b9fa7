package unnamed;

import com.calletro.util.ui.AutoScrollPager;

/** UI-thread half of the pager's scroll timer: turns one page forward at the automatic scroll speed. */
public class UiThreadScrollTask implements Runnable {
	private AutoScrollPager.ScrollTask task;

	public UiThreadScrollTask(AutoScrollPager.ScrollTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AutoScrollPager pager = AutoScrollPager.getPager(task);
		// Without an adapter there are no pages to turn.
		if (pager.getAdapter() == null) {
			return;
		}
		AutoScrollPager.AutoScroller scroller = AutoScrollPager.getScroller(pager);
		if (scroller != null) {
			// Without a custom scroller the page turns at the default speed.
			scroller.setDurationFactor(AutoScrollPager.getAutoDurationFactor(pager));
		}
		// The next scroll is scheduled once this one has settled (ScrollPageChangeListener).
		pager.scrollPager(true, false);
	}
}
