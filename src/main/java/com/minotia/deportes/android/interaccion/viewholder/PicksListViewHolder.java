package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.PicksListAdapter;
import com.minotia.deportes.android.interaccion.dto.PicksDto;

/**
 * Clase que representa al control para mostrar la jornada o evento
 * de la quiniela y su listado de eventos.
 *         
 */

public class PicksListViewHolder {

	// Control de la vista //
	private Context context;
	
	private TextView lblJornada;
	private ListView listViewPicks;
	private Button btnSave;
	
	private RelativeLayout lyoBtnSaveContainer;
	
	private PicksDto picks;
	
	public PicksListViewHolder(Activity activity, View.OnClickListener btnSaveOnClickListener) {
		this.context = activity;
		
		this.lblJornada = (TextView) activity.findViewById(R.id.lblJornada);
		this.listViewPicks = (ListView) activity.findViewById(R.id.listViewPicks);
		
		this.btnSave = (Button) activity.findViewById(R.id.btnSave);
		this.btnSave.setOnClickListener(btnSaveOnClickListener);
		
		this.lyoBtnSaveContainer = (RelativeLayout) activity.findViewById(R.id.lyoBtnSaveContainer);
	}
	
	/**
	 * Metodo que llena la vista con los datos de los eventos de
	 * la quiniela.
	 * @param picks eventos de la quiniela.
	 */
	public void populate(PicksDto picks) {
		this.lblJornada.setText(picks.getName());
		// The lock flag goes to the adapter so every row disables its buttons.
		this.listViewPicks.setAdapter(new PicksListAdapter(this.context, picks.getEvents(), picks.isAnyEventPassed()));
		
		// Once an event has started, the save button is hidden and its container loses its
		// background. Nothing here shows it again, so the same holder must not be reused for open
		// picks.
		if(picks.isAnyEventPassed()) {
			btnSave.setVisibility(View.GONE);
			lyoBtnSaveContainer.setBackgroundDrawable(null);
		}
	}

} // End class PicksListViewHolder
