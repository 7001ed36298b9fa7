/*
 * Hosts the sport sections in a swipeable pager. Page 0 is the home page, and page n shows the
 * sport category at index n - 1 of SportsCollection. The selected page and the page listener may
 * be set before the view exists; both are applied in onCreateView, which also picks the ad banner
 * for the starting page. When a section reports a screenshot while page 0 is shown, a FakePage is
 * built and laid over the home fragment until dismissFakePage hides it. Menu creation is forwarded
 * to the adapter's current page fragment.
 */
package com.minotia.deportes.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.SectionsPagerAdapter;
import com.minotia.deportes.android.entity.SportsCollection;
import com.minotia.deportes.android.loaders.listeners.ISectionLoadingListener;
import com.minotia.deportes.android.views.CustomScreenViewPager;
import com.minotia.deportes.android.views.FakePage;

public class HomeFragmentBase extends DeportesFragment {
	
	private CustomScreenViewPager mvpSections;
	/**
	 * Set by the section-loaded callback and cleared by dismissFakePage.
	 */
	protected volatile FakePage fakePage;
	// the saved value from setCurrentItem - if called when the fragment is not
	// instantiated,
	// it will be used when view will be created
	private int mCurrentSection = 0;
	/**
	 * Passed to the pager only inside onCreateView, so it must be set before the view is created.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.home_fragment_base, null);
		mvpSections = (CustomScreenViewPager)v.findViewById(R.id.vpSections);
		final SectionsPagerAdapter adapterSections = new SectionsPagerAdapter(getChildFragmentManager(), 
				SportsCollection.getInstance().getSportsNames(), SportsCollection.getInstance().getSportsCategories());
		adapterSections.setSectionLoaderListener(new ISectionLoadingListener() {
			
			@Override
			public void onSectionLoaded(final Bitmap screenShot) {
				// Acted on only when page 0, the home page, is current and its fragment exists.
				if (mvpSections.getCurrentItem() == 0) {
					final HomeFragment homeFragment = adapterSections.getHomeFragment();
					if (homeFragment != null) {
						{
							// Sized from the screen width and the fake_page_width dimension, then
							// filled from the screenshot.
							fakePage = new FakePage(OSUtil.getScreenWidth(getSherlockActivity()), getResources().getDimensionPixelSize(R.dimen.fake_page_width));
							fakePage.createFakePage(screenShot);
							homeFragment.showFakePage(fakePage);
						}
					}
				}
			}

			@Override
			public void onImagesLoaded() {
				
			}
		});
		mvpSections.setAdapter(adapterSections);
		mvpSections.setOnPageChangeListener(mOnPageChangeListener);
		mvpSections.setCurrentItem(mCurrentSection);

		String bannerId = "home";
		// For section 2, the category at index 1 supplies its "banner" extension, with the
		// account's postfix appended when one is configured. Page 0 keeps "home".
		if (mCurrentSection > 0) {
			APCategory cat = (APCategory) SportsCollection.getInstance().getSportsCategories().get(mCurrentSection - 1);
			bannerId = (String)cat.getExtension("banner");
			String postfix = (String)AppData.getAPAccount().getExtension("ad_banners_sections_third_category");
			if (postfix != null) {
				bannerId += postfix;
			}
		}
		
		setBanner(bannerId);
		
		return v;
	}

	public void dismissFakePage() {
		if (this.fakePage != null) {
			fakePage.hideFakePage(false);
			fakePage = null;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.d("menu", "onCreateOptionsMenu " + System.currentTimeMillis());
		if (mvpSections != null && mvpSections.getAdapter() != null) {
			@SuppressWarnings("deprecation")
			final SectionsPagerAdapter adapterSection = (SectionsPagerAdapter)mvpSections.getAdapter();
			if (adapterSection != null) {
				// The adapter keeps the menu and inflater for its pages, and the current page gets
				// the call now.
				adapterSection.menu = menu;
				adapterSection.inflater = inflater;
				
				final DeportesFragment f = (DeportesFragment)adapterSection.mCurrentPrimaryItem;
				if (f != null) {
					f.onCreateOptionsMenu(menu, inflater);
				}
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	/**
	 * Reads the pager directly, so it may only be called after onCreateView.
	 */
	public int getCurrentItem() {
		return  mvpSections.getCurrentItem();
	}
	
	/**
	 * Stored first, so a view created later starts on this page.
	 */
	public void setCurrentItem(int item) {
		mCurrentSection = item;
		if (mvpSections != null) {
			mvpSections.setCurrentItem(item);
		}
	}
	
	public ViewPager getViewPager() {
		return mvpSections;
	}
	
	public void updateOrder(int newId) {
		if (mvpSections != null) {
			final FragmentManager fm = getChildFragmentManager();
			// Pending child fragment transactions run before the adapter is replaced, so the new
			// adapter starts from a settled fragment manager.
			fm.executePendingTransactions();
			final SectionsPagerAdapter adapterSections = new SectionsPagerAdapter(getChildFragmentManager(), 
					SportsCollection.getInstance().getSportsNames(), SportsCollection.getInstance().getSportsCategories()); 
			mvpSections.setAdapter(adapterSections);
			// Only positive ids move the pager; 0 or less leaves the position the new adapter
			// starts with.
			if (newId > 0) {
				mvpSections.setCurrentItem(newId);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDetach() {
		// Any exception while clearing the page fragments is ignored, so super.onDetach still
		// runs.
		try {
			if (mvpSections != null) {
				final SectionsPagerAdapter adapterSection = (SectionsPagerAdapter)mvpSections.getAdapter();
				if (adapterSection != null) {
					adapterSection.clearFragments();
				}
			}
		} catch (Exception e) {
			
		}
		super.onDetach();
	}
}
