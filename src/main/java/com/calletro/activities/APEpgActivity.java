/*
 * Shows one main fragment inside a frame layout looked up by name at runtime. launchEpgActivity
 * starts the activity from any context, and onCreate adds the fragment under EPG_FRAGMENT_TAG
 * unless a fragment with that tag is already attached.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.epg.APEpgMainFragment;

public class APEpgActivity extends APBaseFragmentActivity {

	public static final String EPG_FRAGMENT_TAG = "epgFragmentTag";
	
	public static void launchEpgActivity(final Context context) {
		context.startActivity(new Intent(context, APEpgActivity.class));
	}
	
	/**
	 * Called only when no tagged fragment exists yet, so it runs at most once per onCreate;
	 * subclasses can override it to supply a different fragment.
	 */
	protected APEpgMainFragment getEpgMainFragment() {
		return new APEpgMainFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));

    	/** Create a new transaction to initialize the main fragment. */
    	FragmentManager fm = getSupportFragmentManager();
    	// After a configuration change the fragment manager restores the earlier fragment by
    	// itself, so adding another here would stack a second copy in the frame.
    	if (fm.findFragmentByTag(EPG_FRAGMENT_TAG) != null) return;
    	FragmentTransaction epgFragmentTransaction = fm.beginTransaction();
    	epgFragmentTransaction.add(OSUtil.getResourceId("frame_layout"), getEpgMainFragment(), EPG_FRAGMENT_TAG);
    	epgFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

    	/** Commit transaction, run the 1st fragment. */
    	epgFragmentTransaction.commit();
	}
	
}
