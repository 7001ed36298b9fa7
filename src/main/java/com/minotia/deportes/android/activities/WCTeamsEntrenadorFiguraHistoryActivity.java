/*
 * Shows one section of a team (coach sheet, star player or history) titled from the intent extras,
 * puts a spinner in the empty frame, maps the section title to an entity key and asks the shared
 * WCTeamParser for it. The load callback only clears the spinner.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.parsers.Parser;
import com.minotia.deportes.android.parsers.WCTeamParser;
import com.minotia.deportes.android.utils.WCHeader;

import java.util.List;

public class WCTeamsEntrenadorFiguraHistoryActivity extends DeportesActivity {
	
	private FrameLayout mLoadingView;
	private static final String HISTORY = "Historia";
	private static final String FIGURA = "Figura";
	private static final String FICHA_ENTRENADOR = "Ficha Entrenador";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wc_teams_history_activity);
		String title = getIntent().getStringExtra("section_title");
		String selectedTeamName = getIntent().getStringExtra("team_name");
		
		TextView titleStr = (TextView) findViewById(R.id.tvHistoryTitle);
		titleStr.setText(title);
		// The header title is looked up inside the wcHistoryTitle include and reads as team name,
		// comma, section title.
		TextView historyTitle = (TextView) findViewById(R.id.wcHistoryTitle).findViewById(R.id.tvWorldCupTitle);
		historyTitle.setText(selectedTeamName+", "+title);
		
		View decorView = findViewById(android.R.id.content);
		WCHeader.makeTeamsHeader(this, decorView, historyTitle);
		
		createLoadingView();
		
		// Null when the title matches none of the three known sections.
		String entityType = getCorrectEntityType (title);
		
		
		WCTeamParser.getInstance().getEntity(entityType, new Parser.OnDataEntityLoadedListener() {
			
			@Override
			public void OnDataLoadedEntity(List<?> objects) {
				
				// Clearing the frame removes the spinner added by createLoadingView.
				if (mLoadingView != null) {
					mLoadingView.removeAllViews();
				}
			}
		});
	}
	
	/**
	 * Matches the title against the three section names ignoring case, so "FIGURA" yields
	 * "figura"; any other title yields null.
	 */
	private String getCorrectEntityType (String title) {
		if (title.equalsIgnoreCase(FICHA_ENTRENADOR)) {
			return "ficha_entenador";
		}
		
		if (title.equalsIgnoreCase(FIGURA)) {
			return "figura";
		}
		
		if (title.equalsIgnoreCase(HISTORY)) {
			return "historia";
		}
		
		return null;
	}
	
	private void createLoadingView(){
		mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		mLoadingView.addView(progressBar);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides in from the left and out to the right when going back.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public void homeAsUpIndicatorClick(View view) {
	  super.homeAsUpIndicatorClick(view);
	  // Routes the up button through onBackPressed so it gets the same exit animation.
	  onBackPressed();
	}
	
}
