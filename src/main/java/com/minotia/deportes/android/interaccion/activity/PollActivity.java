/*
 * Shows a poll interaction. onCreate sets the poll layout, then takes the lazily built
 * PollViewHolder and asks it to fetch poll results from the server.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.PollViewHolder;

public class PollActivity extends BaseInteractionTypeActivity {
	
	private PollViewHolder pollViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set layout view
		setContentView(R.layout.interaction_poll);
		
		// Retrieve data from server
        ((PollViewHolder) getBaseInteractionTypeViewHolder()).executeGetPollResults();
	}
	
	/**
	 * Builds the holder once, on first call, from the inherited service, event and interaction
	 * fields, then returns that cached instance. Later reassignment of those fields does not reach
	 * the holder.
	 */
	@Override
	protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
		if (pollViewHolder == null) {
			pollViewHolder = new PollViewHolder(this, interactionDataService,
					commentsDataService, currentEvent, currentInteraction);
		}
		return pollViewHolder;
	}
	
}
