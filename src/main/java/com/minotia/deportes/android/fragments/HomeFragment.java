/*
 * Home page list that fills itself from a background loader. onCreateView puts a spinner in the
 * empty container and attaches an empty HomeListAdapter. onActivityCreated starts loader 0 on the
 * host activity's loader manager. onLoadFinished removes the spinner, hands the sections to the
 * adapter and destroys the loader, so each later onActivityCreated starts a fresh load.
 * showFakePage lets a FakePage be laid over the list.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.HomeListAdapter;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.loaders.HomeSectionsLoader;
import com.minotia.deportes.android.views.FakePage;

import java.util.List;

public class HomeFragment extends DeportesFragment implements LoaderManager.LoaderCallbacks<List<ContentEntity>>{
	
	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	private ListView mList;
	private ImageView fakePage;
	private FrameLayout fakeContainer;
	private FrameLayout mEmpty;

	/**
	 * Does nothing until onCreateView has found the image view and its container. The parameter
	 * shadows the ImageView field, hence this.fakePage.
	 */
	public void showFakePage(FakePage fakePage) {
		if ((this.fakePage != null) && (fakeContainer != null)) {
			fakePage.showFakePage(this.fakePage, fakeContainer);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loader id 0 lives on the activity's loader manager, not the fragment's, so it shares
		// that id space with the activity.
		LoaderManager.enableDebugLogging(true); // Enable debuglogging on the
												// LoaderManager
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_fragment, null);
		fakePage = (ImageView) view.findViewById(R.id.ivHomeFakePage);
		fakeContainer = (FrameLayout) view
				.findViewById(R.id.flHomeFakeContainer);

		mEmpty = (FrameLayout) view.findViewById(R.id.empty);

		mEmpty.removeAllViews();
		ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);

		mEmpty.addView(progressBar);

		mList = (ListView) view.findViewById(R.id.list);
		mList.setAdapter(new HomeListAdapter(getSherlockActivity()));

		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Adapter autoscroll is stopped and ignored views are cleared before the view hierarchy
		// goes away.
		if (mList.getAdapter() != null) {
			((HomeListAdapter)mList.getAdapter()).disableMxmAutoscroll();
			((HomeListAdapter)mList.getAdapter()).clearIgnoredViews();
		}
		super.onDestroyView();
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes the menu item with id 9 before the inherited menu setup runs.
		menu.removeItem(9);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public Loader<List<ContentEntity>> onCreateLoader(int id, Bundle args) {
		return new HomeSectionsLoader(getActivity().getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<List<ContentEntity>> loader, List<ContentEntity> list) {
		// Results that arrive after the fragment is detached are dropped.
		if (getSherlockActivity() != null) {
			mEmpty.removeAllViews();
			HomeListAdapter adapter = ((HomeListAdapter) mList.getAdapter());
			adapter.setItems(list);
			adapter.notifyDataSetChanged();
			// The loader is abandoned and destroyed once its data is delivered, so the next
			// initLoader builds a new one.
			loader.abandon();
			getSherlockActivity().getSupportLoaderManager().destroyLoader(0);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ContentEntity>> loader) {
		if (getSherlockActivity() != null) {
			loader.abandon();
		getSherlockActivity().getSupportLoaderManager().destroyLoader(0);
	}
	}

	@Override
    public void onResume() {
    	// The host must be a HomeScreenActivity, or this cast throws.
    	super.onResume();
    	((HomeScreenActivity)getParentActivity()).enableSideMenu(true);
    }

}
