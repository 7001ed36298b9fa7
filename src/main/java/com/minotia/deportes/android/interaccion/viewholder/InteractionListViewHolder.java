/*
 * Fills the header of the interaction list screen for one event and binds that event's list of
 * interactions. The header is copied from the event row the user picked: its default picture, its
 * web image URL, which of the two the row's ViewSwitcher shows, and its title text. This way the
 * header matches the row without reading the event data again.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.InteractionListAdapter;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;

import java.util.List;

/**
 * Clase que representa el control para obtener la informacion
 * de listado de interacciones y su informacion de cada expecificacion.
 *         
 */
public class InteractionListViewHolder {

	private TextView lblEventTitle;
	private ViewSwitcher viewSwitcherImgInteracList;
	private ImageView imgEventInteracListDefault;
	private WebImageView webImgEventInteracList;
	private ListView listViewInteractions;
	
	/**
	 * The activity, used as the context for the list adapter.
	 */
	private Context context;
	
	public InteractionListViewHolder(Activity activity) {
		this.lblEventTitle = (TextView) activity.findViewById(R.id.lblEventTitle);
		this.viewSwitcherImgInteracList = (ViewSwitcher) activity.findViewById(R.id.viewSwitcherImgInteracList);
		this.imgEventInteracListDefault = (ImageView) activity.findViewById(R.id.imgEventInteracListDefault);
		this.webImgEventInteracList =  (WebImageView) activity.findViewById(R.id.webImgEventInteracList);
		this.listViewInteractions = (ListView) activity.findViewById(R.id.listViewInteractions);
		this.context = activity;
	}
	
	public TextView getLblEventTitle() {
		return lblEventTitle;
	}

	public ViewSwitcher getViewSwitcherImgInteracList() {
		return viewSwitcherImgInteracList;
	}
	
	public ListView getListViewInteractions() {
		return listViewInteractions;
	}

	/**
	 * Only replaces the reference, so populate then drives the given switcher instead of the one
	 * found in the layout.
	 */
	public void setViewSwitcherImgInteracList(ViewSwitcher viewSwitcherImgInteracList) {
		this.viewSwitcherImgInteracList = viewSwitcherImgInteracList;
	}
	
	/**
	 * Metodo que llena la vista con datos de un evento.
	 * @param currentSelEventListItem vista seleccionada 
	 * @param interactionList listado de interacciones.
	 */
	public void populate(EventListItemViewHolder currentSelEventListItem, List<InteraccionDto> interactionList) {
		// Actualizamos la imagen y el titulo del evento
		if(currentSelEventListItem.getImgEventDefault().getDrawable() != null) {
			// The default picture and the web image are copied only when the row has them. A
			// missing one leaves whatever this header showed for the previous event.
			imgEventInteracListDefault.setImageDrawable(currentSelEventListItem.getImgEventDefault().getDrawable());
		}
		if(currentSelEventListItem.getWebImgEvent().getImageUrl() != null) {
			webImgEventInteracList.setImageUrl(currentSelEventListItem.getWebImgEvent().getImageUrl());
			webImgEventInteracList.loadImage();
		}
		// Mirrors the row's choice between default and web image by child index, so both switchers
		// need their children in the same order.
		viewSwitcherImgInteracList.setDisplayedChild(currentSelEventListItem.getViewSwitcher().getDisplayedChild());
		lblEventTitle.setText(currentSelEventListItem.getLblTitle().getText());
		// Actualizamos el listado de interacciones
		listViewInteractions.setAdapter(new InteractionListAdapter(context, interactionList));
	}
	
	
	
}
