/*
 * Chains two page-change handlers for an AutoScrollPager. Each callback first runs the inherited
 * ScrollPageChangeListener handling, then passes the same arguments to the listener given in the
 * constructor.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.calletro.util.ui.AutoScrollPager;

/** Runs the pager's own page-change handling and then the listener its user set. */
public class PageChangeDelegate extends ScrollPageChangeListener {
	private ViewPager.OnPageChangeListener listener;

	public PageChangeDelegate(AutoScrollPager pager, ViewPager.OnPageChangeListener listener) {
		super(pager);
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// The caller's listener is optional. When it is null, only the inherited handling runs, in
		// all three callbacks.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
