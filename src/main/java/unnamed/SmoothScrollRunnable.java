package unnamed;

import com.calletro.util.ui.SmoothScrollView;

/** Scrolls a SmoothScrollView to its target in scrollStepCount small steps, one per frame on the UI thread. */
public class SmoothScrollRunnable implements Runnable {
	private static final long STEP_DELAY_MILLIS = 10;

	private SmoothScrollView view;
	private int stepsLeft;

	public SmoothScrollRunnable(SmoothScrollView.ScrollTask task) {
		this.view = task.owner;
		// The step budget is read once. The same instance reposts itself, so the count carries
		// across frames.
		this.stepsLeft = view.scrollStepCount;
	}

	@Override
	public void run() {
		int remaining = view.targetScrollY - view.getScrollY();
		// Stops at the target or once the steps are used up.
		if (remaining == 0 || stepsLeft <= 0) {
			return;
		}
		// Each step covers an even share of what is left; the last one lands on the target.
		int step = stepsLeft == 1 ? remaining : remaining / stepsLeft;
		if (step == 0) {
			// Integer division can give 0 when little is left, e.g. remaining 3 with 5 steps. A
			// 1-pixel step toward the target keeps the scroll moving.
			step = remaining > 0 ? 1 : -1;
		}
		// Example: 100 left with 4 steps gives steps of 25, 25, 25, and a last one of 25 that
		// lands on the target.
		stepsLeft--;
		int before = view.getScrollY();
		view.scrollBy(0, step);
		// Stops at the end of the content, where the view cannot scroll any further.
		if (view.getScrollY() != before) {
			view.postDelayed(this, STEP_DELAY_MILLIS);
		}
	}
}
