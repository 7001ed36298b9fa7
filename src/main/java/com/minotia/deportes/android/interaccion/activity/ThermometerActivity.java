/*
 * Shows a thermometer interaction. onCreate sets the thermometer layout first, then takes the
 * lazily built ThermometerViewHolder and asks it to fetch thermometer results.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.ThermometerViewHolder;

public class ThermometerActivity extends BaseInteractionTypeActivity {
	
	private ThermometerViewHolder thermometerViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set layout view
		setContentView(R.layout.interaction_thermometer);
		
		// Retrieve data from server
        ((ThermometerViewHolder) getBaseInteractionTypeViewHolder()).executeGetThermometerResults();
	}
	
	/**
	 * Creates the holder only on the first call, passing the inherited services, event and
	 * interaction as they are at that moment. Every later call returns the same cached holder,
	 * even if those fields change.
	 */
	@Override
	protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
		if (thermometerViewHolder == null) {
			thermometerViewHolder = new ThermometerViewHolder(this, interactionDataService,
					commentsDataService, currentEvent, currentInteraction);
		}
		return thermometerViewHolder;
	}
	
}
