/*
 * Hosts the world cup agenda. onCreate logs an analytics event, switches the app to a Spanish
 * locale when needed, and sets up a title that stays hidden until a fragment calls
 * setTitleVisible. It also sets a banner and a spinner of sort modes. Each spinner choice is
 * mapped by its label to a new fragment that replaces the one in agendaContainer; the by-date
 * fragment is shown first and gets the agenda link as its "link" argument. Results from activities
 * started for a result are passed on through a single AlphabetActivityData listener.
 */
package com.minotia.deportes.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupAgendaSpinnerAdapter;
import com.minotia.deportes.android.fragments.WCAgendaByDateFragment;
import com.minotia.deportes.android.fragments.WCAgendaSortByGroup;
import com.minotia.deportes.android.fragments.WCAgendaSortByKnockoutStage;
import com.minotia.deportes.android.fragments.WCAgendaSortByStadium;
import com.minotia.deportes.android.fragments.WCAgendaSortByTeam;

import java.util.Locale;

public class WCAgendaActivity extends DeportesActivity{

	/**
	 * Fragments register through setAlphabetListener to receive the "alphabet_result" string; only
	 * one listener is held, so each registration replaces the one before.
	 */
	public interface AlphabetActivityData {
		public void setAlphabetData(String alphabetData);
	}

	private RelativeLayout mHeaderSection;

	private AlphabetActivityData alphabetListener = null;

	/**
	 * Read from the intent in onCreate before createByDateFragment first runs; it is then passed
	 * to every by-date fragment.
	 */
	private String mLink;

	public void setAlphabetListener(AlphabetActivityData listener) {
		alphabetListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getAnalyticsTracker().track("mundial-2014", "agenda", "");

		setContentView(R.layout.world_cup_agenda_home);

		//get url link for loading of world cup content
		mLink = getIntent().getStringExtra("world_cup_agenda_link");

		// getFragment matches the spinner labels against fixed Spanish strings, so the spinner
		// array has to give those exact labels.
		if(!Locale.getDefault().getLanguage().equalsIgnoreCase("es")){
			((Deportes) getApplicationContext()).setEspLocale();
		}

		mHeaderSection = (RelativeLayout) findViewById(R.id.agendaTitle);
		TextView mTitle = (TextView) mHeaderSection.findViewById(R.id.tvWorldCupTitle);
		mTitle.setText(getIntent().getStringExtra("world_cup_section_name"));
		// INVISIBLE keeps the header's space in the layout while it is hidden, so the layout does
		// not shift when setTitleVisible shows it.
		mHeaderSection.setVisibility(View.INVISIBLE);

		final String bannerFromStoryBoard = getIntent().getStringExtra("banner");
		setBanner(bannerFromStoryBoard);

		final Spinner spAgenda = (Spinner) findViewById(R.id.spAgenda);
		final WorldCupAgendaSpinnerAdapter adapter =
				new WorldCupAgendaSpinnerAdapter(WCAgendaActivity.this,
						getResources().getStringArray(
								R.array.world_cup_agenda_spinner));

		spAgenda.setAdapter(adapter);
		spAgenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String[] itemsList = getResources().getStringArray(R.array.world_cup_agenda_spinner);
				final DeportesFragment fragmentByPosition = getFragment(itemsList[position]);
				// commitAllowingStateLoss lets the swap go ahead even after the activity state has
				// been saved, but the change may be lost if the activity is restored.
				getSupportFragmentManager().beginTransaction().replace(R.id.agendaContainer, fragmentByPosition).commitAllowingStateLoss();
				// Records the chosen position in the adapter's public field.
				adapter.pressedItemPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {	
			}
		});

		// Shows the by-date agenda before the user picks anything from the spinner.
		getSupportFragmentManager().beginTransaction().replace(R.id.agendaContainer, createByDateFragment()).commitAllowingStateLoss();
	}

	private DeportesFragment getFragment(String title) {
		DeportesFragment fragment = null;
		// Labels are compared case-insensitively; a label that matches none of the five returns
		// null.
		if(title.equalsIgnoreCase("POR FECHA")) {
			fragment = createByDateFragment();
		}else if(title.equalsIgnoreCase("POR PAÍS")) {
			fragment =  new WCAgendaSortByTeam();
		}else if(title.equalsIgnoreCase("POR ESTADIO")) {
			fragment =  new WCAgendaSortByStadium();
		}else if(title.equalsIgnoreCase("POR GRUPO")) {
			fragment =  new WCAgendaSortByGroup();
		}else if(title.equalsIgnoreCase("FASE")) {
			fragment =  new WCAgendaSortByKnockoutStage();
		}
		return fragment;
	}

	private DeportesFragment createByDateFragment() {
		final DeportesFragment byDateFragment = new WCAgendaByDateFragment();

		Bundle fragmentBundle = new Bundle();
		fragmentBundle.putString("link", mLink);

		byDateFragment.setArguments(fragmentBundle);

		return byDateFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data and a registered listener is forwarded; any other
		// result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && alphabetListener != null) { 
				alphabetListener.setAlphabetData(data.getStringExtra("alphabet_result"));
			}
		}

	}

	public void setTitleVisible() {
		mHeaderSection.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//disable Mundial button in menu on World Cup screens
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View v) {
        super.homeAsUpIndicatorClick(v);
        onBackPressed();
    }
}
