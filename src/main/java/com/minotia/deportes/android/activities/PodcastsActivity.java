/*
 * Hosts a PodcastsFragment that receives this activity's intent extras, and stops podcast playback
 * whenever the activity pauses.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.fragments.PodcastsFragment;

public class PodcastsActivity extends DeportesActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		PodcastsFragment podcastsFragment = new PodcastsFragment();
		podcastsFragment.setArguments(getIntent().getExtras());
		
		View mainView = new View(this);
		mainView.setId(android.R.id.content);
		// Adding the fragment only on first creation keeps a restored fragment from being added
		// twice; the unattached View only supplies the content container id.
		if (savedInstanceState == null)
			fragmentManager.beginTransaction().add(mainView.getId(), podcastsFragment).commit();
	}
	
	@Override
	protected void onPause() {
		PodcastsFragment.stopPlaying();
		
		super.onPause();
	}
}
