package com.calletro.util.ui;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Builds and handles an activity's options menu on the activity's behalf; the activity forwards
 * its options-menu callbacks to it.
 */
public abstract class MenuHandler {

	/**
	 * Each method returns what the activity's own options-menu callback of the same name should
	 * return.
	 */
	public abstract boolean onCreateOptionsMenu(Menu menu);

	public abstract boolean onPrepareOptionsMenu(Menu menu);

	public abstract boolean onOptionsItemSelected(MenuItem item);
}
