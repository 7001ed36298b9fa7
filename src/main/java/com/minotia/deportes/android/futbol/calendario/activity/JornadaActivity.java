/*
 * Shows the matches of the matchday chosen in CalendarioActivity, grouped by day in an expandable
 * list with every group open. The matchday is read from the shared app context, and the screen
 * closes at once if none is set. The header shows the tournament name passed in the
 * EXTRA_NOMBRE_TORNEO extra.
 */
package com.minotia.deportes.android.futbol.calendario.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseExpandableListActivity;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.futbol.calendario.adapter.JornadaExpListAdapter;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;

public class JornadaActivity extends BaseExpandableListActivity {
	
	// =======================================================
	// Constantes de la clase.
	
	private static final String LOG_TAG = JornadaActivity.class.getName();
	
	/**
	 * Extra key for the tournament name; CalendarioActivity puts it on the intent that starts this
	 * screen.
	 */
	public static final String EXTRA_NOMBRE_TORNEO = "NOMBRE_TORNEO";
	
	// =======================================================
	// Variables de la clase.
	
	private TextView lblNombreTorneo;
	
	private JornadaDto currentJornada;
	
	private JornadaExpListAdapter jornadaExpListAdapter;	
	
	// =======================================================
	// Metodos heredados.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.futbol_calendario_jornada_list);
		this.currentJornada = BaseActivityBehavior.getTdAppCtx(this).getCurrentSelectedJornada();
		
		// With no selected matchday there is nothing to list, so the activity finishes and returns
		// before any adapter or view setup.
		if (this.currentJornada == null) {
			Log.d(LOG_TAG, "La jornada actual es nula, cerrando actividad...");
			this.finish();
			return;
		}
		
		// Llenar lista.
		jornadaExpListAdapter = new JornadaExpListAdapter(this, this.currentJornada.getGruposPorDia(true));
		this.setListAdapter(jornadaExpListAdapter);
		// The no_image drawable replaces the default expand arrow, and the divider height is set
		// to 0.
		this.getExpandableListView().setGroupIndicator(this.getResources().getDrawable(R.drawable.no_image));
		this.getExpandableListView().setDivider(this.getResources().getDrawable(R.drawable.list_default_separator));
		this.getExpandableListView().setDividerHeight(0);
		// Must run after setListAdapter, since the number of groups to expand comes from the
		// adapter.
		this.expandAllGroups();
		
		this.lblNombreTorneo = (TextView) this.findViewById(R.id.lblNombreTorneo);
		// The header text comes from the intent extra set by the calling screen.
		this.lblNombreTorneo.setText(this.getIntent().getExtras().getString(EXTRA_NOMBRE_TORNEO));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// =======================================================
	// Metodos de Instancia.
	
	/**
	 * Expande todos los grupos de jornada (pantalla de jornada).
	 */
	private void expandAllGroups() {
		// Expands each group from index 0 to groupCount - 1; with no groups the loop does nothing.
		int groupCount = this.jornadaExpListAdapter.getGroupCount();
		
		for (int i = 0; i < groupCount; i++) {
			this.getExpandableListView().expandGroup(i);
		}
	}
}
