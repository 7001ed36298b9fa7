/*
 * Looks up the events list and the viewSwitcherEventsInterac switcher in the activity layout, and
 * builds an InteractionListViewHolder from the same activity. The views of the events and
 * interactions screens are found once and then reached through these getters.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.minotia.deportes.android.R;

/**
 * Clase que representa el control para el listado de eventos disponibles y sus interacciones
 *         
 */
public class InteractionViewHolder {

	private ViewSwitcher viewSwitcherEventsInteract;
	private ListView listViewEvents;
	private InteractionListViewHolder interactionListViewHolder;
	
	public InteractionViewHolder(Activity activity) {
		this.viewSwitcherEventsInteract = (ViewSwitcher) activity.findViewById(R.id.viewSwitcherEventsInterac);
		this.listViewEvents = (ListView) activity.findViewById(R.id.listViewEvents);
		// Shares the activity, so its views must be part of the same content view.
		this.interactionListViewHolder = new InteractionListViewHolder(activity);
	}

	public ViewSwitcher getViewSwitcherEventsInteract() {
		return viewSwitcherEventsInteract;
	}

	public ListView getListViewEvents() {
		return listViewEvents;
	}

	public InteractionListViewHolder getInteractionListViewHolder() {
		return interactionListViewHolder;
	}
	
}
