package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.InteractionViewItem;
import com.minotia.deportes.android.interaccion.util.InteractionUtil;

/**
 * Clase que representa el control para cada elemento de interaccion.
 *         
 */
public class InteractionListItemViewHolder {

	private ImageView imgInteracIcon;
	private TextView lblInteracName;

	public InteractionListItemViewHolder(View rootView) {
		this.imgInteracIcon = (ImageView) rootView.findViewById(R.id.imgInteracIcon);
		this.lblInteracName = (TextView) rootView.findViewById(R.id.lblInteracName);
	}

	public ImageView getImgInteracIcon() {
		return imgInteracIcon;
	}
	
	public TextView getLblInteracName() {
		return lblInteracName;
	}
	
	/**
	 * Metodo que llena la vista con los datos de una interaccion.
	 * @param interaction interaccion.
	 */
	public void populate(InteraccionDto interaction) {
		// Se obtiene informacion sobre la vista de acuerdo al tipo de interaccion
		InteractionViewItem interactionViewItem = InteractionUtil.getInteractionViewData(interaction.getType(), null);
		// getInteractionViewData must return an item for every type, or this line throws.
		this.imgInteracIcon.setImageResource(interactionViewItem.getImgIconResId());
		this.lblInteracName.setText(interactionViewItem.getLblNameResId());
	}
	
}
