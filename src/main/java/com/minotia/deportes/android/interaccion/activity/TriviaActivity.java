/*
 * Shows a trivia interaction. onCreate sets the trivia layout, then takes the lazily built
 * TriviaViewHolder and asks it to fetch trivia results from the server.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.TriviaViewHolder;

public class TriviaActivity extends BaseInteractionTypeActivity {

	private TriviaViewHolder triviaViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout view
		setContentView(R.layout.interaction_trivia);

		// Retrieve data from server
		((TriviaViewHolder) getBaseInteractionTypeViewHolder()).executeGetTriviaResults();
	}

	/**
	 * Lazily builds and caches the holder from the inherited fields' values at first call. The
	 * cast in onCreate relies on this returning a TriviaViewHolder.
	 */
	@Override
	protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
		if (triviaViewHolder == null) {
			triviaViewHolder = new TriviaViewHolder(this, interactionDataService,
					commentsDataService, currentEvent, currentInteraction);
		}
		return triviaViewHolder;
	}
}
