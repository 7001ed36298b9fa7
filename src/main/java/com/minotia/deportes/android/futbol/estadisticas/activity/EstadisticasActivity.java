/*
 * Shows the football statistics menu, which is a list of labels read from a string array resource,
 * and loads an ad into the banner view. Tapping a row compares the row's text with each known
 * option string. On a match it records a tracker event, using a label taken from the target
 * activity class, and starts that table screen. The options array filled in onCreate is the only
 * state the click handler reads, so onCreate must run before any click.
 */
package com.minotia.deportes.android.futbol.estadisticas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;

/**
 * Activity de seleccione de tablas de resultados
 * 
 */
public class EstadisticasActivity extends BaseListActivity {
	
	/**
	 * Labels shown in the list, kept so a clicked position can be turned back into its text; index
	 * n of this array is row n of the adapter.
	 */
	private String[] options;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_estadisticas_menu);
		
		options = getResources().getStringArray(R.array.str_array_menu_estadisticas);
		// The adapter draws each label into the lblCenter view of the item layout, in the same
		// order as the array.
		setListAdapter( new ArrayAdapter<String>(this, R.layout.futbol_estadisticas_menu_item, R.id.lblCenter, options));
		
		GoogleAdView imgBanner = (GoogleAdView) findViewById(R.id.imgBanner);
		// The ad key is the g_ads resource string used as a format pattern, with "estadisticas"
		// filled into its placeholder.
		String key = String.format(imgBanner.getContext().getString(R.string.g_ads), "estadisticas");
		DoubleClickSpec mySpec = new DoubleClickSpec(key);
		imgBanner.showAds(mySpec);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 * android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Stays null when the clicked label matches none of the six option strings checked below.
		Intent intent=null;
		
		// Rows are matched by their text, not their position, so reordering the string array does
		// not change which screen a label opens. Each branch records an event with category
		// "futbol", action "estadisticas" and value 0 before it builds its intent.
		if(getString(R.string.lbl_futbol_estadisticas_option_tabla_general).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaGeneralActivity.class), 0);
			intent = new Intent( this, TablaGeneralActivity.class );
		}
		else if( getString(R.string.lbl_futbol_estadisticas_option_tabla_grupos).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaGruposActivity.class), 0);
			intent = new Intent( this, TablaGruposActivity.class );
		}
		else if( getString(R.string.lbl_futbol_estadisticas_option_goleo_individual).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaGoleoIndividualActivity.class), 0);
			intent = new Intent( this, TablaGoleoIndividualActivity.class );
		}
		else if( getString(R.string.lbl_futbol_estadisticas_option_goleo_equipos).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaGoleoEquipoActivity.class), 0);
			intent = new Intent( this, TablaGoleoEquipoActivity.class );
		}
		else if( getString(R.string.lbl_futbol_estadisticas_option_tabla_descenso).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaDescensoActivity.class), 0);
			intent = new Intent( this, TablaDescensoActivity.class );
		}
		else if( getString(R.string.lbl_futbol_estadisticas_option_liga_ascenso).equals(options[position])){
			getTrackerDataService().trackEventNew("futbol", "estadisticas", TrackerDataServiceImpl.getLabelForEstadisticas(TablaAscensoActivity.class), 0);
			intent = new Intent( this, TablaAscensoActivity.class );
		}
		
		// Launches the screen chosen above; the intent is set only by the branch whose label
		// matched.
		startActivity(intent);
	}
	
}
