package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;

/**
 * Hosts the achievements screen as a single fragment inside the shared "fragment_layout"
 * container.
 */
public class APAchievementActivity extends APBaseFragmentActivity {

	public static final String ACHIVEMENT_FRAGMENT_TAG = "achievementFragmentTag";
	
	public static void launchAchievementActivity(final Context context) {
		context.startActivity(new Intent(context, APAchievementActivity.class));
	}
	
	/**
	 * Subclasses override this to supply a different main fragment; it is called at most once per
	 * onCreate, and a new instance is expected each time.
	 */
	protected APAchievementsFragment getAchievementMainFragment() {
		return new APAchievementsFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));

    	/** Create a new transaction to initialize the main fragment. */
    	FragmentManager fm = getSupportFragmentManager();
    	if (fm.findFragmentByTag(ACHIVEMENT_FRAGMENT_TAG) == null) {
    	FragmentTransaction achievementFragmentTransaction = fm.beginTransaction();
    	// The fragment is added under ACHIVEMENT_FRAGMENT_TAG, so other code can find it with
    	// findFragmentByTag.
    	achievementFragmentTransaction.add(OSUtil.getResourceId("frame_layout"), getAchievementMainFragment(), ACHIVEMENT_FRAGMENT_TAG);
    	achievementFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

    	/** Commit transaction, run the 1st fragment. */
    	achievementFragmentTransaction.commit();
    	}
	}
	
}
