package unnamed;

import android.support.v4.view.ViewPager;

import com.calletro.util.epg.APEpgMainFragment;

/** Records the EPG day tab the user moved to as the fragment's selected page. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private APEpgMainFragment fragment;

	public PageChangeListener(APEpgMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only selections are recorded. Scroll progress and scroll state changes are ignored.
		APEpgMainFragment.setSelectedPage(fragment, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
