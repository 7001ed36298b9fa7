package com.minotia.deportes.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * FragmentPagerAdapter que expone la p\u00e1gina actual (mCurrentPrimaryItem). El fragmento que lo
 * contiene le pasa el men\u00fa de la action bar y su inflater (menu, inflater), para que al cambiar
 * de p\u00e1gina la nueva p\u00e1gina llene el men\u00fa con sus propias opciones.
 */
public abstract class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

	/** Men\u00fa del fragmento contenedor; nulo hasta que \u00e9ste arma su men\u00fa de opciones. */
	public Menu menu;

	/** Inflater del {@link #menu}. */
	public MenuInflater inflater;

	/** Fragmento de la p\u00e1gina actual; nulo antes de mostrar la primera p\u00e1gina. */
	public Fragment mCurrentPrimaryItem;

	public CustomFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// FragmentPagerAdapter only hands back the Fragment built by getItem, so this cast holds.
		Fragment fragment = (Fragment) object;
		// setPrimaryItem is called again for the same page on every update, so the menu is rebuilt
		// only when the page really changes.
		if (fragment != mCurrentPrimaryItem) {
			// Updated even when the menu isn't ready yet. A page shown before the menu exists gets
			// its options only at the next page change.
			mCurrentPrimaryItem = fragment;
			// La nueva p\u00e1gina arma sus opciones (cada p\u00e1gina quita las de las otras).
			if (menu != null && inflater != null && fragment instanceof SherlockFragment
					&& fragment.getActivity() != null) {
				((SherlockFragment) fragment).onCreateOptionsMenu(menu, inflater);
			}
		}
	}
}
