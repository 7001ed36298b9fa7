package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calletro.util.ui.AutoScrollPager;

/** Runs the pager's own touch handling and then the touch listener its user set. */
public class TouchDelegate extends ScrollTouchListener {
	private View.OnTouchListener listener;

	public TouchDelegate(AutoScrollPager pager, View.OnTouchListener listener) {
		super(pager);
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pager's own handling always runs first. Its result is ignored.
		super.onTouch(v, event);
		// Only the user's listener decides whether the touch is consumed; with none, the touch is
		// not consumed.
		return listener != null && listener.onTouch(v, event);
	}
}
