/*
 * Shows the World Cup agenda grouped by date as pages in a ViewPager with a custom tab strip.
 * Matches already sorted by date are taken from WCAgendaLoader when present; otherwise loader 0 of
 * the activity is started with the "link" argument and its result fills the pager. A progress bar
 * stays inside the empty frame until showLoadedData clears it. The pager opens on the page for
 * today's date key when that key exists.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaActivity;
import com.minotia.deportes.android.adapters.WCAgendaByDatePagerAdapter;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.WCAgendaLoader;
import com.minotia.deportes.android.utils.DateUtils;
import com.minotia.deportes.android.views.CustomPagerSlidingTabStrip;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WCAgendaByDateFragment extends DeportesFragment implements
		LoaderManager.LoaderCallbacks<Map<String, List<WorldCupAgendaEntity>>> {
	private Map<String, List<WorldCupAgendaEntity>> mDataList;
	private String mLink;
	private ViewPager mViewPager;
	private CustomPagerSlidingTabStrip mTabStrip;
	private WCAgendaByDatePagerAdapter mAgendaAdapter;
	private FrameLayout mEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Read in onCreate because onCreateLoader builds the loader from this link.
			mLink = getArguments().getString("link");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View agendaByDate = inflater.inflate(
				R.layout.world_cup_agenda_by_date, container, false);
		initProgressLoading(agendaByDate);
		mAgendaAdapter = new WCAgendaByDatePagerAdapter(
				getSherlockActivity().getSupportFragmentManager());
		mViewPager = (ViewPager) agendaByDate.findViewById(R.id.agendaPager);
		mTabStrip = (CustomPagerSlidingTabStrip) agendaByDate
				.findViewById(R.id.agendaTabStrip);
		mTabStrip.setTextColor(getResources().getColor(
				R.color.world_cup_agenda_tab_unselected_color));
		mTabStrip.setUnderlineColor(getResources().getColor(
				R.color.world_cup_agenda_underline));
		mTabStrip.setIndicatorHeight(0);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.wc_agenda_tab_stripe_text_size));
		// A non-null result from the sorted cache skips the network loader.
		mDataList = WCAgendaLoader
				.getSortedMatches(Enums.WCAgendaSortType.BY_DATE);
		if (mDataList != null) {
			showLoadedData();
		} else {
			// The loader is held by the activity's loader manager under id 0, so it is shared
			// across that activity.
			getSherlockActivity().getSupportLoaderManager().initLoader(0, null,
					this);
		}
		return agendaByDate;
	}

	private void initProgressLoading(View view) {
		mEmpty = (FrameLayout) view.findViewById(R.id.empty);
		mEmpty.removeAllViews();
		ProgressBar p = new ProgressBar(getSherlockActivity(), null,
				android.R.attr.progressBarStyle);
		mEmpty.addView(p);
	}

	@Override
	public Loader<Map<String, List<WorldCupAgendaEntity>>> onCreateLoader(
			int id, Bundle args) {
		return new WCAgendaLoader(getSherlockActivity(), mLink);
	}

	@Override
	public void onLoadFinished(
			Loader<Map<String, List<WorldCupAgendaEntity>>> loader,
			Map<String, List<WorldCupAgendaEntity>> dataList) {
		mDataList = dataList;
		showLoadedData();
		// Destroying the loader after its first result means a later initLoader with id 0 builds a
		// fresh loader instead of reusing this one.
		getSherlockActivity().getSupportLoaderManager().destroyLoader(0);

	}

	@Override
	public void onLoaderReset(
			Loader<Map<String, List<WorldCupAgendaEntity>>> loader) {
		getSherlockActivity().getSupportLoaderManager().destroyLoader(0);
	}

	private void showLoadedData() {
		mEmpty.removeAllViews();
		((WCAgendaActivity) getSherlockActivity()).setTitleVisible();
		// When reached from onCreateView, getView() is still null, so the divider is shown only on
		// the loader path.
		if (getView() != null)
			getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
		if (mDataList != null) {
			mAgendaAdapter.setDataList(mDataList);
			mViewPager.setAdapter(mAgendaAdapter);
			int currentDay = getCurrentDayCount();
			mViewPager.setCurrentItem(currentDay);
			// The tab strip is given the start position before it is bound to the pager.
			mTabStrip.setCurrentPosition(currentDay);
			mTabStrip.setViewPager(mViewPager);
		}

	}

	/**
	 * Returns the index of today's key in the map's iteration order. For keys "a", "b", "c" with
	 * today "b" it returns 1, and it returns 0 when today is not a key.
	 */
	private int getCurrentDayCount() {
		String currentDay = DateUtils.getCurrentDay();
		int count = 0;
		if (mDataList.containsKey(currentDay)) {
			Iterator<String> keyIterator = mDataList.keySet().iterator();
			while (keyIterator.hasNext()) {
				for (int i = 0; i < mDataList.size(); i++) {
					String key = keyIterator.next();
					if (key.equalsIgnoreCase(currentDay)) {
						count = i;
						break;
					}
				}
				break;
			}
		}
		return count;
	}
}
