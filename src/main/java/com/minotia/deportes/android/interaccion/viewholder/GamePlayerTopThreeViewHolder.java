package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.GamePlayerTopListAdapter;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;

import java.util.List;

/**
 * Clase que representa el control para mostrar 
 * los jugadores con mas votos.
 *         
 */
public class GamePlayerTopThreeViewHolder {

	/**
	 * The list is looked up from the activity, so the layout must contain listViewTopThree.
	 */
	private ListView listViewTopThree;
	private Context context;
	
	public GamePlayerTopThreeViewHolder(Activity activity) {
		this.listViewTopThree = (ListView) activity.findViewById(R.id.listViewTopThree);
		this.context = listViewTopThree.getContext();
	}

	public ListView getListViewTopThree() {
		return listViewTopThree;
	}
	
	/**
	 * Metodo que llena la vista con los datos de los jugadores.
	 * @param playerList listado de jugadores con sus resultados.
	 */
	public void populate(List<GameplayerAnswerDto> playerList) {
		// Each call builds a new adapter, replacing whatever rows were shown before.
		listViewTopThree.setAdapter(new GamePlayerTopListAdapter(context, playerList));
	}
	
	
	
}
