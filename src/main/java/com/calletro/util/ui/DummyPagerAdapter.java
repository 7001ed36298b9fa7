package com.calletro.util.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * An empty pager adapter: gives a ViewPager an adapter with no pages until its real one is set.
 */
public class DummyPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		// With no pages, the pager never calls instantiateItem, which is not overridden here.
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
