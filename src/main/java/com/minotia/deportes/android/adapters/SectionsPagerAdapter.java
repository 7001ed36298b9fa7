/*
 * Supplies the pages of a fragment pager. Page 0 is a HomeFragment and page n is a
 * SportSectionsFragment for sport index n-1, so there is one page more than there are sport
 * categories. Every fragment that getItem creates is recorded in fragments. destroyItem and
 * clearFragments drop fragments from that list and remove them from the FragmentManager in a
 * transaction. A weak reference to the latest HomeFragment lets getHomeFragment return it without
 * keeping it alive.
 */
package com.minotia.deportes.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.calletro.model.APCategory;
import com.minotia.deportes.android.fragments.HomeFragment;
import com.minotia.deportes.android.fragments.SportSectionsFragment;
import com.minotia.deportes.android.loaders.listeners.ISectionLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends CustomFragmentPagerAdapter
								  implements ICountable {

	private List<String> mSportNames;
	private ISectionLoadingListener listener;
	/**
	 * Filled by copying the constructor argument, so later changes to the caller's list do not
	 * alter the page count.
	 */
	private List<APCategory> mSportCategories = new ArrayList<APCategory>( );
	public volatile List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;

	private WeakReference<HomeFragment> homeFragment;
	public SectionsPagerAdapter(FragmentManager fm, List<String> sportNames,
			List<APCategory> sportCategories) {
		super(fm);
		this.fragmentManager = fm;
		mSportNames = sportNames;
		mSportCategories.addAll( sportCategories );
	}
	
	public void setSectionLoaderListener( ISectionLoadingListener listener ) {
		this.listener = listener;
	}
	
	@Override
	public Fragment getItem(int location) {

		Fragment fragment = null;
		if ( location == 0 ) {
			
			fragment = HomeFragment.newInstance();
			homeFragment = new WeakReference<HomeFragment>((HomeFragment)fragment);
			
		} else if ( location != 0){
			
			// Only the first sport section reports its loading progress
			fragment = (location==1) ? SportSectionsFragment.newInstance( location - 1 , listener):SportSectionsFragment.newInstance( location - 1 , null);
		}
		
		// Recorded so that destroyItem and clearFragments can later remove it from the
		// FragmentManager.
		fragments.add(fragment);
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		if(fragments.contains(object)){
			fragments.remove(object);
			try{
			// With no FragmentManager, the fragment is only dropped from the list.
			if(fragmentManager == null)
				return;
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove((android.support.v4.app.Fragment) object);
			trans.commit();
			Log.d("fragment","cleared fragment "+position);
			}catch(Exception e){e.printStackTrace();}

		}
}
	
	public void clearFragments() {
		try{
		if(fragmentManager != null) {
			FragmentTransaction trans = fragmentManager.beginTransaction();
			for (Fragment f : fragments)
				trans.remove(f);
			trans.commit();
		}
		}catch(Exception e){}
		// Replaced even when the transaction failed, so the adapter stops tracking all earlier
		// fragments.
		fragments = new ArrayList<Fragment>();
	}

	@Override
	public CharSequence getPageTitle( int position ) {
		// Page 0 is titled "Home" and page 3 takes mSportNames.get(2), so mSportNames needs one
		// entry for each category.
		return position > 0 ? mSportNames.get( position - 1 ) : "Home";
	}

	@Override
	public int getCount( ) {
		return ( mSportCategories.size() + 1 );
	}

	public HomeFragment getHomeFragment( ) {
		return ( homeFragment == null ) ? null : homeFragment.get( );
	}

	@Override
	public int getItemsCount( ) {
		return ( mSportCategories.size() + 1 );
	}

}
