/*
 * Shows the football menu as a fixed list of four options, each opening its own screen, with a
 * DoubleClick banner below. The OPTIONS array is both the adapter's data and the table consulted
 * on a tap, so a row position indexes straight into it. Taps are dispatched by the entry's text
 * resource id, not its position, so reordering the array still sends each row to the right screen.
 * Only the results option also records a tracking event.
 */
package com.minotia.deportes.android.futbol.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.futbol.calendario.activity.CalendarioActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.EstadisticasActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;

public class FutbolActivity extends BaseListActivity {

	/**
	 * Vector que contiene las opciones disponibles del menú de futbol
	 */
	private static final FutbolMenuItem[] OPTIONS = {
		new FutbolMenuItem(R.drawable.icon_futbol_minxmin, R.string.lbl_futbol_option_minxmin, R.drawable.icon_flecha_der),
		new FutbolMenuItem(R.drawable.icon_futbol_resultados, R.string.lbl_futbol_option_resultados, R.drawable.icon_flecha_der),
		new FutbolMenuItem(R.drawable.icon_futbol_calendario, R.string.lbl_futbol_option_calendario, R.drawable.icon_flecha_der),
		new FutbolMenuItem(R.drawable.icon_futbol_estadisticas, R.string.lbl_futbol_option_estadisticas, R.drawable.icon_flecha_der),
	};
	
	private FutbolMenuAdapter futbolOptionsAdapter;
	private GoogleAdView imgBanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_menu);
		
		futbolOptionsAdapter = new FutbolMenuAdapter(this, OPTIONS);
		setListAdapter(futbolOptionsAdapter);
		
		// The layout must contain imgBanner. The ad key puts "futbol" into the same g_ads format
		// that gallery rows use.
		imgBanner = (GoogleAdView)findViewById(R.id.imgBanner);
		String key = String.format(
				imgBanner.getContext().getString(R.string.g_ads),
				"futbol");
		DoubleClickSpec mySpec = new DoubleClickSpec(key);
		imgBanner.showAds(mySpec);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}	

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent intent = null;
		
		// Resource ids are ints, so == compares them by value. For position 1 the entry's text is
		// lbl_futbol_option_resultados, so ResultadosActivity is chosen and a tracking event is
		// recorded.
		if (OPTIONS[position].getText() == R.string.lbl_futbol_option_minxmin) {
			intent = new Intent(this, MinxMinActivity.class);
		} else if (OPTIONS[position].getText() == R.string.lbl_futbol_option_resultados) {
			intent = new Intent(this, ResultadosActivity.class);
			// Tracked before the activity starts, with category "futbol", action "resultados",
			// null and 0 as the remaining arguments.
			getTrackerDataService().trackEventNew("futbol", "resultados", null, 0);
		} else if (OPTIONS[position].getText() == R.string.lbl_futbol_option_calendario) {
			intent = new Intent(this, CalendarioActivity.class);
		} else if (OPTIONS[position].getText() == R.string.lbl_futbol_option_estadisticas) {
			intent = new Intent(this, EstadisticasActivity.class);
		}
		
		// Each of the four OPTIONS entries matches one branch, so any row of this list sets
		// intent.
		startActivity(intent);
	}
	
}
